package unnamed;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The launcher's bottom sheets: Material's BottomSheetDialog under the name the screens use.
 */
public class ActionDialog extends BottomSheetDialog {

    public ActionDialog(Context context) {
        super(context);
    }
}

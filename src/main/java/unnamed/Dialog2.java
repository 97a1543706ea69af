package unnamed;

import android.content.Context;

/**
 * A settings bottom sheet (the time format sheet, the default-home prompt): the launcher's
 * ActionDialog, a Material bottom sheet dialog.
 */
public class Dialog2 extends ActionDialog {
    public Dialog2(Context context) {
        super(context);
    }
}

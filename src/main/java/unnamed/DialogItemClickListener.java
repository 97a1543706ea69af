/*
 * Item click handler that calls onClick on controller.m with the held alert dialog and the clicked
 * position, and then dismisses that dialog only when controller.o is false.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final K1 controller;
    public final AlertDialogHolder dialog;

    public DialogItemClickListener(K1 controller, AlertDialogHolder dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        controller.m.onClick(
                dialog.alertDialog, position);
        if (!controller.o) {
            dialog.alertDialog.dismiss();
        }
    }
}

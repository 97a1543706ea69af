package unnamed;

import android.content.Context;

/**
 * A yes/no confirmation of the system settings screen (restart, close): set title, message and
 * the two buttons' texts and actions (a null action only closes the dialog), then show().
 */
public final class ConfirmDialogBuilder {
    public final Context context;
    public String title;
    public String message;
    public String positiveText;
    public Runnable positiveAction;
    public String negativeText;
    public Runnable negativeAction;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public void show() {
        PermissionDialog dialog = new PermissionDialog(context);
        dialog.title = title;
        dialog.message = message;
        dialog.positiveText = positiveText;
        dialog.positiveListener = positiveAction;
        dialog.negativeText = negativeText;
        dialog.negativeListener = negativeAction;
        dialog.show();
    }
}

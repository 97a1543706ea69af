package unnamed;

import android.app.Dialog;

/**
 * Closes a settings sheet after its choice has shown (posted with a short delay). Kind 1
 * dismisses it; any other kind cancels it.
 */
public final class DialogTask implements Runnable {
    public final Dialog dialog;
    public final int kind;

    public DialogTask(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (kind == 1) {
            dialog.dismiss();
        } else {
            dialog.cancel();
        }
    }
}

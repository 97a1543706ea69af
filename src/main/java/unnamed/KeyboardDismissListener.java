package unnamed;

import android.content.DialogInterface;

/** When the dialog closes, the in-app keyboard attached to its search field goes too. */
public final class KeyboardDismissListener implements DialogInterface.OnDismissListener {
    public final JarvisKeyboardController controller;
    public final int kind;

    public KeyboardDismissListener(JarvisKeyboardController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        JarvisKeyboardController.dismiss(controller);
    }
}

package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * The same dismiss handling as CategoryDialogDismissListener, and it also closes the in-app
 * keyboard that was attached to the dialog's field.
 */
public final class CategoryKeyboardCleanup implements DialogInterface.OnDismissListener {
    public final CategoryFragment fragment;
    public final Dialog dialog;
    public final JarvisKeyboardController controller;

    public CategoryKeyboardCleanup(CategoryFragment fragment, Dialog dialog, JarvisKeyboardController controller) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        JarvisKeyboardController.dismiss(controller);
        if (fragment.fullscreenDialog == dialog) fragment.fullscreenDialog = null;
    }
}

/*
 * Runs when the dialog closes and clears CategoryFragment.fullscreenDialog, but only while that
 * field still points at this dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/** Forgets the category page's full-screen "new collection" dialog once it is closed. */
public final class CategoryDialogDismissListener implements DialogInterface.OnDismissListener {
    public final CategoryFragment fragment;
    public final Dialog dialog;
    public final int kind;

    public CategoryDialogDismissListener(CategoryFragment fragment, Dialog dialog, int kind) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // The identity check keeps a newer dialog's reference: closing an older dialog that has
        // already been replaced leaves fullscreenDialog alone.
        if (fragment.fullscreenDialog == dialog) fragment.fullscreenDialog = null;
    }
}

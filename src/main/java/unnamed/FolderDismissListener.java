package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * The open folder dialog of a home page closed: any drag inside it is dropped and the page
 * forgets the folder's views.
 */
public final class FolderDismissListener implements DialogInterface.OnDismissListener {
    public final JarvisHomeFragment fragment;
    public final int kind;
    public final Dialog dialog;

    public FolderDismissListener(JarvisHomeFragment fragment, int kind, Dialog dialog) {
        this.fragment = fragment;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dismissed) {
        JarvisHomeFragment f = fragment;
        f.clearWidgetDragState();
        if (f.activeDialog == dialog) {
            f.activeDialog = null;
        }
        f.pageLayout = null;
        f.folderItem = null;
        f.folderCountLabel = null;
    }
}

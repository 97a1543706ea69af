package unnamed;

import android.view.View;

/**
 * Later steps of the folder screen. Kind 0 rebuilds the folder's apps (after they were changed
 * elsewhere); kind 1 takes the faded-out drop bar out of the layout.
 */
public final class DelayedRunnable implements Runnable {
    public final FolderFragment fragment;
    public final int kind;

    public DelayedRunnable(FolderFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        FolderFragment f = fragment;
        if (kind == 0) {
            if (f.isAdded()) f.populateFolder();
            return;
        }
        if (f.dropBar != null && f.dropBar.getAlpha() == 0f) {
            f.dropBar.setVisibility(View.GONE);
        }
    }
}

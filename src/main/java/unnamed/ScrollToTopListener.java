/*
 * On every scroll event, asks the current MainActivity instance, if one exists, to recompute its
 * drag-layout gate; both kind branches do exactly the same thing.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.MainActivity;

public final class ScrollToTopListener extends RecyclerScrollListener {

    public final int kind;

    public ScrollToTopListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        switch (kind) {
            case 0: {
                // The static instance may be null when no activity is live, so each branch checks
                // before calling.
                MainActivity activity = MainActivity.instance;
                if (activity != null) activity.updateDragLayoutGate();
                break;
            }
            default: {
                MainActivity activity = MainActivity.instance;
                if (activity != null) activity.updateDragLayoutGate();
                break;
            }
        }
    }
}

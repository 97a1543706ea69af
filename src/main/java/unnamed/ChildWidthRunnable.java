/*
 * One posted retry step for MainActivity.ensureChildWidths: it calls it again with the same
 * recycler and fallback width and one retry fewer.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.MainActivity;

/** Runs MainActivity.ensureChildWidths again with one retry less. */
public final class ChildWidthRunnable implements Runnable {
    public final MainActivity activity;
    public final RecyclerView recycler;
    public final int fallbackWidth;
    public final int retries;
    public final int kind;

    public ChildWidthRunnable(MainActivity activity, RecyclerView recycler, int fallbackWidth, int retries, int kind) {
        this.activity = activity;
        this.recycler = recycler;
        this.fallbackWidth = fallbackWidth;
        this.retries = retries;
        this.kind = kind;
    }

    @Override
    public void run() {
        // For example, a runnable built with retries 3 calls with 2; ensureChildWidths decides
        // whether to post again and where the count stops.
        activity.ensureChildWidths(recycler, fallbackWidth, retries - 1);
    }
}

package unnamed;

import android.view.View;

/**
 * Runs once the status widget's view is laid out (kind 13): every text in it takes the app
 * typeface.
 */
public final class TickRunnable2 implements Runnable {
    public final StatusWidgetFragment fragment;
    public final int kind;
    public final View view;

    public TickRunnable2(StatusWidgetFragment fragment, int kind, View view) {
        this.fragment = fragment;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        if (this.fragment.context != null) {
            StatusWidgetFragment.applyTypefaceRecursive(this.fragment.context, this.view);
        }
    }
}

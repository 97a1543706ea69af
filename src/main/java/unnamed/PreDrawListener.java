package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** Runs a task once, just before the view is next drawn (after layout), then lets the draw go on. */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final Runnable task;

    public PreDrawListener(View view, Runnable task) {
        this.view = view;
        this.task = task;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        task.run();
        return true;
    }
}

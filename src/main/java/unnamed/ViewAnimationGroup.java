/*
 * Starts and cancels a list of ViewAnimators together, applying the group's shared duration,
 * interpolator and listener to each before its view's animation starts. The started flag makes
 * repeated start() or cancel() calls do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewAnimationGroup {
    public boolean started;
    public final ArrayList items = new ArrayList();
    /**
     * Passed to each animator's setDuration; the default -1, or any other negative value, leaves
     * their own durations unchanged.
     */
    public long delay = -1;
    public Interpolator interpolator;
    public ViewAnimationListener listener;
    public final GroupListenerProxy updateHandler = new GroupListenerProxy(this);

    public final void start() {
        if (this.started) {
            return;
        }
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ViewAnimator animator = (ViewAnimator) it.next();
            long delay = this.delay;
            if (delay >= 0) {
                animator.setDuration(delay);
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                // Views are held weakly, so an animator whose view is gone gets no interpolator
                // and is not started.
                View view = (View) animator.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            // The shared proxy is attached only when a group listener is set.
            if (this.listener != null) {
                animator.setListener(this.updateHandler);
            }
            View view2 = (View) animator.viewRef.get();
            if (view2 != null) {
                view2.animate().start();
            }
        }
        this.started = true;
    }

    public final void cancel() {
        if (!this.started) {
            return;
        }
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((ViewAnimator) it.next()).cancel();
        }
        this.started = false;
    }
}

/*
 * Waits for a transition to end, then scrolls the activity's NestedScrollView just far enough to
 * show the selected card with a 16 dp margin, and refreshes the activity's visibility state. The
 * start, resume, pause and cancel callbacks do nothing. Nothing happens once the activity is
 * finishing or destroyed.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;

import zennotec.launcher.jarvis.LiveBackgroundActivity;

import java.util.WeakHashMap;

public final class ScrollToViewTransitionListener implements Transition.TransitionListener {
    public final LiveBackgroundActivity activity;
    public final int position;

    public ScrollToViewTransitionListener(LiveBackgroundActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onTransitionStart(Transition transition) {
    }

    @Override
    public final void onTransitionResume(Transition transition) {
    }

    @Override
    public final void onTransitionPause(Transition transition) {
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        boolean alive = !this.activity.isFinishing() && !this.activity.isDestroyed();
        if (alive) {
            int p = this.position;
            // A negative position, or a selection that changed while the transition ran, skips the
            // scroll; updateVisibility still runs.
            if (p >= 0 && this.activity.selectedIndex == p) {
                View vc = this.activity.cards[this.position];
                if (vc != null) {
                    int margin = (int) (this.activity.getDensity() * 16.0f);
                    int bottomInset = 0;
                    NestedScrollView nestedScrollView = this.activity.scrollView;
                    WeakHashMap weakHashMap = ViewTags.viewMap;
                    WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(nestedScrollView);
                    if (insets != null) {
                        bottomInset = insets.getInsets(7).bottom;
                    }
                    // Scroll just enough to bring the selected card fully into view.
                    int top = this.activity.scrollView.getScrollY();
                    // The usable height leaves out the bottom inset, so a card is not scrolled
                    // under it.
                    int bottom = this.activity.scrollView.getHeight() - bottomInset;
                    // At density 2.5 the margin is 40 px; with scrollY 0, height 1000 and a card
                    // bottom of 1100, 1140 exceeds 1000, so the target becomes 140.
                    if (vc.getBottom() + margin > top + bottom) {
                        top = (vc.getBottom() + margin) - bottom;
                    }
                    // A card top minus margin above the target wins, so a card taller than the
                    // view shows its top edge; the result never goes below 0.
                    int f = Math.max(0, vc.getTop() - margin < top ? vc.getTop() - margin : top);
                    if (f != this.activity.scrollView.getScrollY()) {
                        NestedScrollView view = this.activity.scrollView;
                        // Subtracting getScrollX also moves the horizontal scroll back to 0.
                        view.smoothScrollBy(0 - view.getScrollX(), f - view.getScrollY());
                    }
                }
            }
            int[] iArr = LiveBackgroundActivity.modeIds;
            this.activity.updateVisibility();
        }
    }
}

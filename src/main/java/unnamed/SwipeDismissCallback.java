/*
 * Drives a horizontal swipe-to-dismiss gesture through drag-helper callbacks tied to one
 * SwipeDismissBehavior. onViewCaptured records the pointer and the view's starting left edge,
 * getViewDragOffset clamps motion to the allowed direction, onViewPositionChanged fades the view,
 * and onViewReleased chooses dismiss or return and settles the view there. onStateChanged pauses
 * the owning snackbar's timeout while dragging or settling and resumes it when idle.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

/** Drag callback that fades a swiped view and dismisses it once it is released far or fast enough. */
public final class SwipeDismissCallback extends MaterialUtils {
    public final SwipeDismissBehavior behavior;
    /**
     * -1 means no pointer holds the view; set on capture and reset on release.
     */
    public int activePointerId;
    /**
     * Left edge at capture time; every offset, threshold and settle target below is measured from
     * it.
     */
    public int originalX;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        this.activePointerId = -1;
    }

    @Override
    public final void onStateChanged(int i) {
        TaggedDelegate taggedDelegate = this.behavior.b;
        if (taggedDelegate == null) {
            return;
        }
        final SnackbarRecord baseTransientBottomBar = (SnackbarRecord) taggedDelegate.owner;
        // State 0 resumes the snackbar timeout, states 1 and 2 pause it, and any other state is
        // ignored.
        if (i != 0) {
            if (i != 1 && i != 2) {
                return;
            }
            ThumbnailLoader.getInstance().pauseTimeout(baseTransientBottomBar.callback);
            return;
        }
        ThumbnailLoader.getInstance().resumeTimeout(baseTransientBottomBar.callback);
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i2) {
        // Alpha stays 1 up to the first threshold, drops to 0 past the second, and falls linearly
        // between; e.g. thresholds of 20 and 100 px with a 60 px offset give 1 - 40/80 = 0.5.
        float width = view.getWidth() * this.behavior.r;
        float width2 = view.getWidth() * this.behavior.s;
        float abs = Math.abs(i - this.originalX);
        if (abs <= width) {
            view.setAlpha(1.0f);
        } else if (abs >= width2) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((abs - width) / (width2 - width))), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View view, float f, float f2) {
        boolean z;
        int i;
        this.activePointerId = -1;
        int width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // A nonzero release velocity decides by direction alone; modes 0 and 1 swap which sign
        // dismisses when the layout direction is 1 (right-to-left).
        if (f != 0.0f) {
            WeakHashMap weakHashMap = ViewTags.viewMap;
            boolean z2 = view.getLayoutDirection() == 1;
            int i2 = swipeDismissBehavior.e;
            // 0: start-to-end only, 1: end-to-start only, 2: either direction
            if (i2 == 2) {
                z = true;
            } else if (i2 == 0) {
                z = z2 ? f < 0.0f : f > 0.0f;
            } else if (i2 == 1) {
                z = z2 ? f > 0.0f : f < 0.0f;
            } else {
                z = false;
            }
        } else {
            // With no fling, the view dismisses only if it travelled at least the rounded
            // width-times-f distance from originalX in either direction.
            int left = view.getLeft() - this.originalX;
            int round = Math.round(view.getWidth() * swipeDismissBehavior.f);
            z = Math.abs(left) >= round;
        }
        if (z) {
            // A leftward fling, or a rightward one that ended left of start, targets originalX
            // minus width; otherwise originalX plus width; a non-dismissal returns to originalX.
            boolean z3 = f < 0.0f;
            int left2 = view.getLeft();
            int i3 = this.originalX;
            if (z3) {
                i = i3 - width;
            } else if (left2 >= i3) {
                i = i3 + width;
            } else {
                i = i3 - width;
            }
        } else {
            i = this.originalX;
        }
        // When a.q returns true, a SwipeSettleRunnable carrying the dismiss decision is posted for
        // the next animation frame; when it returns false and the swipe dismisses, the delegate's
        // onDismiss runs directly.
        if (swipeDismissBehavior.a.q(i, view.getTop())) {
            SwipeSettleRunnable settleRunnable = new SwipeSettleRunnable(swipeDismissBehavior, view, z);
            WeakHashMap weakHashMap2 = ViewTags.viewMap;
            view.postOnAnimation(settleRunnable);
        } else if (z) {
            TaggedDelegate taggedDelegate = swipeDismissBehavior.b;
            if (taggedDelegate != null) {
                taggedDelegate.onDismiss(view);
            }
        }
    }

    @Override
    public final boolean tryCaptureView(int i, View view) {
        // A new capture is accepted only when no pointer is held or the same pointer returns, so a
        // second finger cannot steal the view.
        int i2 = this.activePointerId;
        return (i2 == -1 || i2 == i) && this.behavior.w(view);
    }

    @Override
    public final int getViewDragOffset(View view, int i) {
        int minLeft;
        int maxLeft;
        WeakHashMap weakHashMap = ViewTags.viewMap;
        boolean z = view.getLayoutDirection() == 1;
        int i3 = this.behavior.e;
        // Clamps the proposed left to one view width from originalX: mode 0 allows only the
        // start-to-end side, mode 1 the opposite side, any other mode both; e.g. originalX 0,
        // width 300, mode 0, left-to-right, proposal -50 becomes 0.
        if (i3 == 0) {
            if (z) {
                minLeft = this.originalX - view.getWidth();
                maxLeft = this.originalX;
            } else {
                minLeft = this.originalX;
                maxLeft = view.getWidth() + minLeft;
            }
        } else if (i3 != 1) {
            minLeft = this.originalX - view.getWidth();
            maxLeft = view.getWidth() + this.originalX;
        } else if (!z) {
            minLeft = this.originalX - view.getWidth();
            maxLeft = this.originalX;
        } else {
            minLeft = this.originalX;
            maxLeft = view.getWidth() + minLeft;
        }
        return Math.min(Math.max(minLeft, i), maxLeft);
    }

    @Override
    public final int getOrderedChildIndex(int i, View view) {
        return view.getTop();
    }

    @Override
    public final int getViewDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(int i, View view) {
        this.activePointerId = i;
        this.originalX = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // The d flag is true only for the duration of the parent's disallow-intercept request,
            // bracketing that single call.
            swipeDismissBehavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.d = false;
        }
    }
}

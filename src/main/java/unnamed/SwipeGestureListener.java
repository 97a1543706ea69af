package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import zennotec.launcher.jarvis.utils.SwipeCatcher;

/**
 * The two detectors of a SwipeCatcher. Kind 1 watches intercepted events and also marks an upward
 * swipe, so the catcher takes the rest of the gesture; kind 0 sees the events the catcher handles
 * itself. An upward swipe opens the app drawer.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final SwipeCatcher catcher;
    public final int kind;

    public SwipeGestureListener(SwipeCatcher catcher, int kind) {
        this.catcher = catcher;
        this.kind = kind;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!SwipeCatcher.isSwipeUp(catcher, e1, e2, velocityY)) return false;
        // The intercepting detector sees the fling on the same UP, so it opens the drawer too.
        if (kind == 1) catcher.swipeDetected = true;
        ScreenLockHelper.expandSheet();
        return true;
    }
}

/*
 * A RelativeLayout that watches touches for swipes through two GestureDetectors, with thresholds
 * of 32 dp distance and 60 dp/s velocity. onInterceptTouchEvent feeds each event bound for the
 * children into one detector and takes over the gesture when swipeDetected is set during that
 * call. onTouchEvent feeds the events this layout handles itself into the other detector.
 * isSwipeUp tests for an upward fling against this instance's thresholds.
 */
package zennotec.launcher.jarvis.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.PagingTouchInterceptor;
import unnamed.SwipeGestureListener;
import unnamed.TouchTracker;

public class SwipeCatcher extends RelativeLayout {
    public GestureDetector rightGestureDetector;
    public GestureDetector leftGestureDetector;
    public boolean swipeDetected;
    public float minSwipeDistance, minSwipeVelocity;

    public final void initDetectors(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 a swipe must travel more than 64 px at more than 120 px/s.
        minSwipeDistance = 32 * density;
        minSwipeVelocity = 60 * density;
        leftGestureDetector = new GestureDetector(context, new SwipeGestureListener(this, 0));
        rightGestureDetector = new GestureDetector(context, new SwipeGestureListener(this, 1));
    }

    public SwipeCatcher(Context context) {
        super(context);
        initDetectors(context);
    }

    public SwipeCatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetectors(context);
    }

    public SwipeCatcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDetectors(context);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        TouchTracker.recordPress(event);
        leftGestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here after the down event.
        return true;
    }

    // True for an upward, mostly vertical fling that is long and fast enough
    public static boolean isSwipeUp(SwipeCatcher swipeCatcher, MotionEvent event1, MotionEvent event2, float velocity) {
        // GestureDetector may pass a null first event, which never counts as a swipe.
        if (event1 != null && event2 != null) {
            float dx = event2.getX() - event1.getX();
            float dy = event2.getY() - event1.getY();
            // Screen y grows downward, so an upward fling has a negative dy and velocity; both are
            // negated before the comparison.
            return !PagingTouchInterceptor.isHorizontalDrag(dx, dy) && -dy > swipeCatcher.minSwipeDistance &&
                    -velocity > swipeCatcher.minSwipeVelocity;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Cleared before the detector runs so that only a swipe found in this event intercepts;
        // returning true sends the rest of the gesture to onTouchEvent and cancels it for the
        // children.
        swipeDetected = false;
        rightGestureDetector.onTouchEvent(event);
        if (swipeDetected) {
            swipeDetected = false;
            return true;
        } else
            return super.onInterceptTouchEvent(event);
    }
}

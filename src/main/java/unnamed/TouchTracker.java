/*
 * Holds the platform's gesture thresholds, read for the given activity, together with per-press
 * state for recognizing taps, double taps and long presses. A static flag records whether any
 * press has begun.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class TouchTracker {
    public static boolean touchDownSeen = false;
    public final Activity activity;
    public final int doubleTapSlopSquared;
    public final long doubleTapTimeout;
    public final MainActivityListener listener;
    public final long longPressTimeout;
    public final int touchSlopSquared;
    public boolean moved;
    public float downX;
    public float downY;
    public long downTime;
    public boolean longPressed;
    public float lastX;
    public float lastY;
    public long lastTime;
    public boolean firstTapDone;
    /** The current press may still become a tap: set on DOWN, cleared by movement. */
    public boolean tapCandidate;
    /** Whether the home screen was idle enough on the last DOWN for a double tap to lock. */
    public boolean gestureAllowed;
    public final long tapTimeout;

    public TouchTracker(Activity activity, MainActivityListener listener) {
        this.activity = activity;
        this.listener = listener;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(activity);
        int scaledTouchSlop = viewConfiguration.getScaledTouchSlop();
        int scaledDoubleTapSlop = viewConfiguration.getScaledDoubleTapSlop();
        // The slops are stored squared so that distance checks can compare squared distances
        // without a square root. For example, a slop of 8 px becomes 64.
        this.touchSlopSquared = scaledTouchSlop * scaledTouchSlop;
        this.doubleTapSlopSquared = scaledDoubleTapSlop * scaledDoubleTapSlop;
        this.doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
        this.tapTimeout = ViewConfiguration.getTapTimeout();
    }

    /**
     * The flag is static, so it is shared by every tracker. Nothing in this class clears it once
     * it has been set.
     */
    public static void recordPress(MotionEvent motionEvent) {
        // ACTION_DOWN
        if (motionEvent.getActionMasked() == 0) {
            touchDownSeen = true;
        }
    }
}

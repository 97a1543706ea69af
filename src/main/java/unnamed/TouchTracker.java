package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tracks touch state for tap, double-tap and long-press detection, with thresholds taken from the
 * system ViewConfiguration for this activity.
 */
public final class TouchTracker {
    /**
     * Static, so it is shared by every instance; the code here only ever sets it to true.
     */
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
    public float lastTapX;
    public float lastTapY;
    public long lastTapTime;
    public boolean waitingForDoubleTap;

    public TouchTracker(Activity activity, MainActivityListener listener) {
        this.activity = activity;
        this.listener = listener;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(activity);
        int scaledTouchSlop = viewConfiguration.getScaledTouchSlop();
        int scaledDoubleTapSlop = viewConfiguration.getScaledDoubleTapSlop();
        // Slops are kept squared so distance checks can compare dx*dx + dy*dy against them without
        // a square root.
        this.touchSlopSquared = scaledTouchSlop * scaledTouchSlop;
        this.doubleTapSlopSquared = scaledDoubleTapSlop * scaledDoubleTapSlop;
        this.doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    public static void recordPress(MotionEvent motionEvent) {
        // ACTION_DOWN
        if (motionEvent.getActionMasked() == 0) {
            touchDownSeen = true;
        }
    }
}

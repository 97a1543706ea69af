package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on the home pager's list: it records that a press reached the home pages, which the
 * double-tap lock in MainActivity.dispatchTouchEvent waits for, and lets the pager handle the
 * touch.
 */
public final class ConsumeTouchListener implements View.OnTouchListener {
    public final int kind;

    public ConsumeTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchTracker.recordPress(event);
        return false;
    }
}

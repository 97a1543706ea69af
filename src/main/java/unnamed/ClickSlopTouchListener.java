/*
 * Turns touches on a view into either a click or an upward swipe that expands a sheet through
 * ScreenLockHelper. A gesture becomes a swipe once the finger rises more than touchSlop pixels and
 * further up than sideways; a gesture that never became a swipe performs a click when lifted.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class ClickSlopTouchListener implements View.OnTouchListener {
    public float downX, downY;
    public boolean hasMoved;
    public final int touchSlop;

    public ClickSlopTouchListener(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                hasMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = downY - ev.getY();
                // dy is positive when the finger moves up. For example, down at y=300 and now at
                // y=270 with 10 px of sideways drift gives dy=30, which beats a slop of 24 and the
                // drift of 10, so the sheet expands, and only once per gesture.
                if (!hasMoved && dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                    hasMoved = true;
                    ScreenLockHelper.expandSheet();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!hasMoved) v.performClick();
                return true;
        }
        return false;
    }
}

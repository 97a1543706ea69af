package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a page's background. Kind 1 (the widget page's list) hands every event to the page's
 * gesture detector and leaves it to the list as well. Other kinds are not handled here.
 */
public final class PageTouchListener implements View.OnTouchListener {
    public final Object host;
    public final Object detector;
    public final int kind;

    public PageTouchListener(Object host, Object detector, int kind) {
        this.host = host;
        this.detector = detector;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (kind == 1 && detector instanceof GestureDetector) {
            ((GestureDetector) detector).onTouchEvent(event);
        }
        return false;
    }
}

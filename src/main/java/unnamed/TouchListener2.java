package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Shows a list's touches to a gesture detector and leaves them to the list. */
public final class TouchListener2 implements View.OnTouchListener {
    public final GestureDetector detector;
    public final int kind;

    public TouchListener2(GestureDetector detector, int kind) {
        this.detector = detector;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }
}

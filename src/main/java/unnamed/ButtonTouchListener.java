package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for the music deck's buttons (kind 4): the view shrinks a little while pressed
 * and springs back on release. The touch is not consumed, so the click still fires.
 */
public final class ButtonTouchListener implements View.OnTouchListener {
    public final int kind;

    public ButtonTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(90L).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(140L).start();
                break;
            default:
                break;
        }
        return false;
    }
}

package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Consumes touch events in modes 0 and 1; lets them pass otherwise. */
public final class TouchConsumer implements View.OnTouchListener {

  public final int mode;

  public TouchConsumer(int mode) {
    this.mode = mode;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning true consumes the event, so the view's own touch handling is skipped.
    return mode == 0 || mode == 1;
  }
}

package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that keeps its parent from intercepting touches from the first touch on.
 * Once a gesture moves past the touch slop and is mostly vertical, the parent may
 * intercept it again.
 */
public final class SlopRecyclerView extends RecyclerView {

    public boolean isDragging;
    public final int touchSlop;
    public float downX;
    public float downY;

    public SlopRecyclerView(Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        ViewParent parent = this.getParent();

        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_MOVE && !this.isDragging) {
                float dx = Math.abs(event.getX() - this.downX);
                float dy = Math.abs(event.getY() - this.downY);

                if (Math.max(dx, dy) > this.touchSlop) {
                    this.isDragging = true;
                    if (dy > dx && parent != null) {
                        // Mostly vertical: let the parent take the gesture.
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        } else {
            this.downX = event.getX();
            this.downY = event.getY();
            this.isDragging = false;
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.dispatchTouchEvent(event);
    }
}

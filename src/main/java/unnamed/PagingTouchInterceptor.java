/*
 * RecyclerView item touch listener that, from the first move past the touch slop, decides whether
 * a drag is mostly horizontal. It intercepts only drags that are not mostly horizontal, and only
 * once horizontal travel passes the paging slop. It tracks one active pointer and switches to
 * another when that pointer lifts. It resets its decision on up or cancel in both callbacks.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public final class PagingTouchInterceptor implements RecyclerView.OnItemTouchListener {
    public final int touchSlop;
    public final int pagingTouchSlop;
    public int initialX, initialY;
    public int activePointerId = -1;
    // 0 = undecided, 1 = mostly horizontal, 2 = otherwise
    public int dragState = 0;

    public PagingTouchInterceptor(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        pagingTouchSlop = vc.getScaledPagingTouchSlop();
    }

    public static boolean isHorizontalDrag(float dx, float dy) {
        // A drag counts as horizontal when vertical travel is under three quarters of horizontal
        // travel. With dx=40, dy=20 is horizontal because 20 is under 30, while dy=35 is not.
        return Math.abs(dy) < 0.75f * Math.abs(dx);
    }

    public final void saveTouchPoint(MotionEvent e, int i) {
        if (i >= e.getPointerCount()) return;
        activePointerId = e.getPointerId(i);
        // Coordinates are rounded by adding 0.5 before truncation. An index past the pointer count
        // leaves the saved point and pointer unchanged.
        initialX = (int) (0.5f + e.getX(i));
        initialY = (int) (0.5f + e.getY(i));
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // If the list is still settling from a fling, the new gesture is marked horizontal
                // at once, and a horizontal gesture is never intercepted.
                dragState = rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING ? 1 : 0;
                saveTouchPoint(e, 0);
                return false;
            case MotionEvent.ACTION_MOVE:
                int i = e.findPointerIndex(activePointerId);
                if (i < 0) return false;
                int dx = (int) (e.getX(i) + 0.5f) - initialX;
                int dy = (int) (e.getY(i) + 0.5f) - initialY;
                // Decided once per gesture. With touchSlop 8, dx=3 and dy=12 give state 2, and
                // interception starts once |dx| exceeds pagingTouchSlop.
                if (dragState == 0 && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragState = isHorizontalDrag(dx, dy) ? 1 : 2;
                }
                return dragState == 2 && Math.abs(dx) > pagingTouchSlop;
            case MotionEvent.ACTION_POINTER_DOWN:
                saveTouchPoint(e, e.getActionIndex());
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                int actionIndex = e.getActionIndex();
                if (e.getPointerId(actionIndex) == activePointerId) {
                    // When the tracked pointer lifts, tracking moves to index 1 if it was at index
                    // 0, and otherwise to index 0.
                    saveTouchPoint(e, actionIndex == 0 ? 1 : 0);
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragState = 0;
                return false;
        }
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragState = 0;
        }
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

/*
 * Handles long presses for a drag helper over a RecyclerView. On a long press over a child, it
 * fetches that child's holder and asks the callback for its movement flags, resolved for the
 * list's layout direction. If any bit of the third flag byte is set, and the first pointer is the
 * helper's active pointer, it resets the helper's start point to the touch position and zeroes its
 * dX and dY. It reads and writes fields of the shared DragTouchHelper directly.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

public final class DragLongPressListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Checked first in onLongPress. While false, long presses are ignored. Starts true.
     */
    public boolean longPressEnabled = true;
    public final DragTouchHelper touchHelper;

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // Returning true marks the down event as handled, so GestureDetector's onTouchEvent
        // reports it as consumed.
        return true;
    }

    public DragLongPressListener(@NonNull DragTouchHelper dragTouchHelper) {
        this.touchHelper = dragTouchHelper;
    }

    @Override
    public final void onLongPress(@NonNull MotionEvent motionEvent) {
        if (this.longPressEnabled) {
            DragTouchHelper dragTouchHelper = this.touchHelper;
            View findChildViewUnder = dragTouchHelper.findChildViewUnder(motionEvent);
            if (findChildViewUnder != null) {
                // A null result here ends the handling.
                androidx.recyclerview.widget.i childViewHolder = dragTouchHelper.recyclerView.N(findChildViewUnder);
                if (childViewHolder != null) {
                    DragCallback callback = dragTouchHelper.callback;
                    RecyclerView recyclerView = dragTouchHelper.recyclerView;
                    int movementFlags = DragCallback.getAbsoluteMovementFlags(callback.getMovementFlags(recyclerView, childViewHolder), recyclerView.getLayoutDirection());
                    WeakHashMap weakHashMap = ViewTags.viewMap;
                    // 16711680 is the mask 0xFF0000, bits 16 to 23. The press continues only if at
                    // least one of those bits is set.
                    if ((16711680 & movementFlags) != 0) {
                        int pointerId = motionEvent.getPointerId(0);
                        int activePointerId = dragTouchHelper.activePointerId;
                        // Only pointer index 0 is compared. A long press by any other pointer
                        // leaves the helper unchanged.
                        if (pointerId == activePointerId) {
                            int findPointerIndex = motionEvent.findPointerIndex(activePointerId);
                            float x = motionEvent.getX(findPointerIndex);
                            float y = motionEvent.getY(findPointerIndex);
                            dragTouchHelper.startX = x;
                            dragTouchHelper.startY = y;
                            // Zeroing both offsets with the new start point makes any later
                            // movement measured from this touch position.
                            dragTouchHelper.dY = 0.0f;
                            dragTouchHelper.dX = 0.0f;
                        }
                    }
                }
            }
        }
    }
}

/*
 * Routes a RecyclerView's touch events into a DragTouchHelper that tracks one dragged item.
 * onInterceptTouchEvent records the pointer and start point on each down, may resume an item whose
 * recover animation is still running, and returns true while an item is selected. onTouchEvent
 * moves the drag, hands over to another pointer, and clears the selection on up or cancel. Both
 * methods feed the helper's gesture detector and velocity tracker and share activePointerId, where
 * -1 means no pointer.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class TouchListener implements dK {
    public final DragTouchHelper helper;

    public TouchListener(DragTouchHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {
        // Only a request to disallow interception matters; it drops the selection.
        if (!z) {
            return;
        }
        this.helper.select(null, 0);
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        DragTouchHelper dragTouchHelper = this.helper;
        ((GestureDetector) dragTouchHelper.gestureHelper.detector).onTouchEvent(motionEvent);
        // Every event reaches the gesture detector and velocity tracker before the pointer check.
        VelocityTracker velocityTracker = dragTouchHelper.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(motionEvent);
        }
        if (dragTouchHelper.activePointerId == -1) {
            return;
        }
        int actionMasked = motionEvent.getActionMasked();
        int findPointerIndex = motionEvent.findPointerIndex(dragTouchHelper.activePointerId);
        if (findPointerIndex >= 0) {
            dragTouchHelper.processEvent(actionMasked, findPointerIndex, motionEvent);
        }
        RecyclerView.ViewHolder selected = dragTouchHelper.selected;
        if (selected == null) {
            return;
        }
        // Masked actions are 1 ACTION_UP, 2 ACTION_MOVE, 3 ACTION_CANCEL and 6 ACTION_POINTER_UP;
        // an up ends the drag and forgets the pointer.
        if (actionMasked == 1) {
            dragTouchHelper.select(null, 0);
            dragTouchHelper.activePointerId = -1;
            return;
        }
        if (actionMasked != 2) {
            if (actionMasked != 3) {
                if (actionMasked != 6) {
                    return;
                }
                // the active pointer went up: continue with the other one
                int actionIndex = motionEvent.getActionIndex();
                if (motionEvent.getPointerId(actionIndex) == dragTouchHelper.activePointerId) {
                    // The other of the first two pointers takes over: index 1 if the lifted
                    // pointer was at index 0, otherwise index 0.
                    dragTouchHelper.activePointerId = motionEvent.getPointerId(actionIndex == 0 ? 1 : 0);
                    dragTouchHelper.updateDrag(dragTouchHelper.actionState, actionIndex, motionEvent);
                }
                return;
            }
            // A cancel also discards the collected velocity before releasing the item.
            VelocityTracker velocityTracker2 = dragTouchHelper.velocityTracker;
            if (velocityTracker2 != null) {
                velocityTracker2.clear();
            }
            dragTouchHelper.select(null, 0);
            dragTouchHelper.activePointerId = -1;
            return;
        }
        if (findPointerIndex >= 0) {
            dragTouchHelper.updateDrag(dragTouchHelper.actionState, findPointerIndex, motionEvent);
            dragTouchHelper.moveIfNeeded(selected);
            View recyclerView2 = dragTouchHelper.recyclerView;
            DispatchRunnable2 dispatchRunnable = dragTouchHelper.dispatchRunnable;
            // Removing the posted callback and then running it directly makes this move's dispatch
            // happen now, once; invalidate then redraws the RecyclerView.
            recyclerView2.removeCallbacks(dispatchRunnable);
            dispatchRunnable.run();
            dragTouchHelper.recyclerView.invalidate();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        DragTouchHelper dragTouchHelper = this.helper;
        ((GestureDetector) dragTouchHelper.gestureHelper.detector).onTouchEvent(motionEvent);
        int actionMasked = motionEvent.getActionMasked();
        // 0 is ACTION_DOWN: each gesture starts from pointer 0's position with a fresh
        // VelocityTracker, and the old tracker is recycled.
        if (actionMasked == 0) {
            dragTouchHelper.activePointerId = motionEvent.getPointerId(0);
            dragTouchHelper.initialX = motionEvent.getX();
            dragTouchHelper.initialY = motionEvent.getY();
            VelocityTracker velocityTracker = dragTouchHelper.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            dragTouchHelper.velocityTracker = VelocityTracker.obtain();
            if (dragTouchHelper.selected == null) {
                ArrayList arrayList = dragTouchHelper.recoverAnimations;
                RecoverAnimation recoverAnimation2 = null;
                // With nothing selected, running recover animations are scanned newest first for
                // one whose item view is under the touch.
                if (!arrayList.isEmpty()) {
                    // find the running recover animation of the touched item, newest first
                    View findChildView = dragTouchHelper.findChildView(motionEvent);
                    int size = arrayList.size() - 1;
                    while (true) {
                        if (size >= 0) {
                            RecoverAnimation recoverAnimation = (RecoverAnimation) arrayList.get(size);
                            if (recoverAnimation.holder.itemView == findChildView) {
                                recoverAnimation2 = recoverAnimation;
                                break;
                            }
                            size--;
                        } else {
                            break;
                        }
                    }
                }
                if (recoverAnimation2 != null) {
                    // The start point moves back by the animation's offset: a touch at x 300 with
                    // dX 40 gives initialX 260, so x minus initialX starts at 40.
                    dragTouchHelper.initialX -= recoverAnimation2.dX;
                    dragTouchHelper.initialY -= recoverAnimation2.dY;
                    RecyclerView.ViewHolder holder = recoverAnimation2.holder;
                    // After release, clearView runs only if the view was still in pendingCleanup.
                    // The holder is then selected again with its saved swipeFlags, and the drag is
                    // updated from pointer index 0.
                    dragTouchHelper.releaseHolder(holder, true);
                    if (dragTouchHelper.pendingCleanup.remove(holder.itemView)) {
                        dragTouchHelper.callback.clearView(dragTouchHelper.recyclerView, holder);
                    }
                    dragTouchHelper.select(holder, recoverAnimation2.swipeFlags);
                    dragTouchHelper.updateDrag(dragTouchHelper.actionState, 0, motionEvent);
                }
            }
        } else if (actionMasked == 3 || actionMasked == 1) {
            dragTouchHelper.activePointerId = -1;
            dragTouchHelper.select(null, 0);
        } else {
            // Moves and extra pointers reach processEvent only while a pointer is tracked and
            // present in this event.
            int i = dragTouchHelper.activePointerId;
            if (i != -1) {
                int findPointerIndex = motionEvent.findPointerIndex(i);
                if (findPointerIndex >= 0) {
                    dragTouchHelper.processEvent(actionMasked, findPointerIndex, motionEvent);
                }
            }
        }
        // The tracker is fed after the down branch, so a freshly obtained tracker also receives
        // the down event.
        VelocityTracker velocityTracker2 = dragTouchHelper.velocityTracker;
        if (velocityTracker2 != null) {
            velocityTracker2.addMovement(motionEvent);
        }
        return dragTouchHelper.selected != null;
    }
}

/*
 * Handles touches on one home-screen item and tells apart four outcomes: a tap, a scroll handed to
 * the parent, a long press and a drag. The flags live in single-element arrays that are shared
 * with the LongPressTask posted on ACTION_DOWN, so the delayed task and later events see the same
 * values. On down, the flags are reset and the long press is scheduled. On move, the long press is
 * cancelled once the finger passes the touch slop, or a drag starts if the long press has already
 * fired. On up and cancel, the pending task is removed and pager swiping is restored when no drag
 * began.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;

public final class AppDragTouchListener implements View.OnTouchListener {
    public final int touchSlop;
    public final String tag;
    public final int dragStartTag;
    public final RelativeLayout itemView;
    public final int position;
    public final Runnable[] longPressRunnables;
    public final boolean[] longPressFired;
    public final boolean[] touchConsumed;
    public final BillingController[] pendingActions;
    public final boolean[] dragStarted;
    public final HomeFragment host;

    public AppDragTouchListener(HomeFragment host, boolean[] longPressFired, boolean[] touchConsumed, BillingController[] pendingActions, boolean[] dragStarted, RelativeLayout itemView, Runnable[] longPressRunnables, int dragStartTag, String tag, int position, int touchSlop) {
        this.host = host;
        this.longPressFired = longPressFired;
        this.touchConsumed = touchConsumed;
        this.pendingActions = pendingActions;
        this.dragStarted = dragStarted;
        this.itemView = itemView;
        this.longPressRunnables = longPressRunnables;
        this.dragStartTag = dragStartTag;
        this.tag = tag;
        this.position = position;
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        HomeFragment host = this.host;
        int action = event.getActionMasked();
        if (action == 0 || action == 2) {
            event.getRawX();
            event.getRawY();
        }
        boolean[] longPressFired = this.longPressFired;
        boolean[] touchConsumed = this.touchConsumed;
        BillingController[] pendingActions = this.pendingActions;
        boolean[] dragStarted = this.dragStarted;
        RelativeLayout itemView = this.itemView;
        Runnable[] longPressRunnables = this.longPressRunnables;
        int position = this.position;
        // Only the four actions below (down, up, move and cancel) report the event as consumed;
        // any other action returns false.
        boolean handled = true;
        switch (action) {
            case 0:
                // Reset every shared flag so that state from the previous gesture cannot leak into
                // this one.
                longPressFired[0] = false;
                touchConsumed[0] = false;
                pendingActions[0] = null;
                dragStarted[0] = false;
                ThemeUtils.applyDragHighlight(host.context, view);
                host.touchStartX = event.getRawX();
                host.touchStartY = event.getRawY();
                longPressRunnables[0] = new LongPressTask(host, longPressFired, this.dragStartTag, pendingActions, itemView, this.tag, position, view);
                // The long press fires 200 ms after down unless up, cancel or a move beyond the
                // slop removes it first.
                host.uiHandler.postDelayed(longPressRunnables[0], 200L);
                break;
            case 1:
                // Removing the task first stops a long press from firing after the finger has
                // lifted.
                host.uiHandler.removeCallbacks(longPressRunnables[0]);
                if (longPressFired[0]) {
                    longPressFired[0] = false;
                    // Pager swiping is turned back on only when no drag started; once a drag is
                    // running, the pager is left as it is.
                    if (!dragStarted[0]) {
                        ViewPager2 pager = MainActivity.viewPager;
                        if (pager != null) {
                            pager.setUserInputEnabled(true);
                        }
                    }
                } else {
                    float dx = Math.abs(event.getRawX() - host.touchStartX);
                    float dy = Math.abs(event.getRawY() - host.touchStartY);
                    // A tap requires that no earlier move consumed the gesture and that the finger
                    // stayed within touchSlop on each axis separately; for example, with a slop of
                    // 24, a move of 20 in x and 10 in y still clicks.
                    if (!touchConsumed[0] && dx <= (float) this.touchSlop && dy <= (float) this.touchSlop) {
                        view.performClick();
                    }
                }
                break;
            case 2: {
                float dx = Math.abs(event.getRawX() - host.touchStartX);
                float dy = Math.abs(event.getRawY() - host.touchStartY);
                if (longPressFired[0] && pendingActions[0] != null) {
                    // After a long press, moving more than 12dp turns it into a drag.
                    float dragThreshold = host.getResources().getDisplayMetrics().density * 12.0F;
                    // Comparing squared distances avoids a square root. At density 3 the threshold
                    // is 36 px, and dx 30 with dy 25 gives 1525 > 1296, so the drag starts.
                    if (dy * dy + dx * dx > dragThreshold * dragThreshold) {
                        // The pending action is cleared here, so this branch runs at most once per
                        // long press.
                        pendingActions[0].animateOut(100L);
                        pendingActions[0] = null;
                        dragStarted[0] = true;
                        // When the host cannot start the drag from its slot, the platform drag
                        // with a DragShadow is used instead, and the original item is hidden and
                        // tagged while it is dragged.
                        if (!host.startDragFromSlot(itemView, position, event.getRawX(), event.getRawY())) {
                            itemView.startDrag(null, new DragShadow(1, itemView), itemView, 0);
                            itemView.setVisibility(View.INVISIBLE);
                            itemView.setTag(ThemeUtils.dragTag);
                            host.loadBackgroundAsync(host.context, position);
                        }
                    }
                } else if (!touchConsumed[0] && (dx > (float) this.touchSlop || dy > (float) this.touchSlop)) {
                    touchConsumed[0] = true;
                    host.uiHandler.removeCallbacks(longPressRunnables[0]);
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            case 3:
                // Cancel drops any long-press state and marks the touch consumed, so no click
                // follows.
                host.uiHandler.removeCallbacks(longPressRunnables[0]);
                longPressFired[0] = false;
                touchConsumed[0] = true;
                if (!dragStarted[0]) {
                    ViewPager2 pager = MainActivity.viewPager;
                    if (pager != null) {
                        pager.setUserInputEnabled(true);
                    }
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}

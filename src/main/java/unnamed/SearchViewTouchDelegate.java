/*
 * Forwards touches from an enlarged area to the search text field. A press that starts inside the
 * bounds sets pressedInside, and while it is set, later moves, lifts and cancels go to the field.
 * slopBounds, the bounds widened by the touch slop on each side, decide whether a moving finger
 * still counts as on target.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.SearchView;

public final class SearchViewTouchDelegate extends TouchDelegate {
    public boolean pressedInside;
    public final int touchSlop;
    public final Rect innerBounds;
    public final Rect slopBounds;
    public final Rect targetBounds;
    public final View delegateView;

    public SearchViewTouchDelegate(Rect bounds, Rect actualBounds, SearchView.SearchAutoComplete searchAutoComplete) {
        super(bounds, searchAutoComplete);
        this.touchSlop = ViewConfiguration.get(searchAutoComplete.getContext()).getScaledTouchSlop();
        this.innerBounds = new Rect();
        this.slopBounds = new Rect();
        Rect targetRect = new Rect();
        this.targetBounds = targetRect;
        this.innerBounds.set(bounds);
        this.slopBounds.set(bounds);
        this.slopBounds.inset(-this.touchSlop, -this.touchSlop);
        targetRect.set(actualBounds);
        this.delegateView = searchAutoComplete;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean sendToDelegate;
        boolean hit;
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int action = motionEvent.getAction();
        boolean handled = false;
        // Action codes: 0 down, 1 up, 2 move, 3 cancel; any other value, including pointer actions
        // with index bits, is not forwarded.
        if (action != 0) {
            if (action != 1 && action != 2) {
                if (action != 3) {
                    hit = true;
                    sendToDelegate = false;
                } else {
                    // Cancel is forwarded only after an inside press and ends the gesture.
                    sendToDelegate = this.pressedInside;
                    this.pressedInside = false;
                    hit = true;
                }
            } else {
                sendToDelegate = this.pressedInside;
                // Up does not clear pressedInside, and hit turns false once the finger leaves
                // slopBounds.
                hit = !sendToDelegate || this.slopBounds.contains(x, y);
            }
        } else if (this.innerBounds.contains(x, y)) {
            this.pressedInside = true;
            sendToDelegate = true;
            hit = true;
        } else {
            sendToDelegate = false;
            hit = true;
        }
        if (sendToDelegate) {
            Rect rect = this.targetBounds;
            View view = this.delegateView;
            // On target, a point outside the field's real bounds is moved to its centre. Otherwise
            // it is shifted into the field's coordinates, e.g. (130, 50) with target left 100 and
            // top 40 becomes (30, 10).
            if (hit && !rect.contains(x, y)) {
                motionEvent.setLocation(view.getWidth() / 2, view.getHeight() / 2);
            } else {
                motionEvent.setLocation(x - rect.left, y - rect.top);
            }
            handled = view.dispatchTouchEvent(motionEvent);
        }
        return handled;
    }
}

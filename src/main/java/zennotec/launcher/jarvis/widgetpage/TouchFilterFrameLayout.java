/*
 * Handles touch for a widget page FrameLayout: a vertical drag on a scrollable child stays with
 * that child, and other gestures remain open to ancestors. It also runs a long-press timer that is
 * cancelled by movement. On ACTION_DOWN it records the point, arms the timer and finds the
 * scrollable view under the finger with findTouchTarget. On ACTION_MOVE, a mostly vertical drag
 * that the child can still scroll makes it ask ancestors to stop intercepting. ACTION_UP or
 * ACTION_CANCEL resets everything. downX, downY, touchedChild, intercepting and longPressed are
 * per-gesture state that these methods share.
 */
package zennotec.launcher.jarvis.widgetpage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.LongPressListener;
import androidx.core.widget.NestedScrollView;

public class TouchFilterFrameLayout extends FrameLayout {

    public float downX, downY;
    /**
     * Set once a child has been given the vertical drag, so the scroll check runs at most once per
     * gesture. It does not mean this layout is intercepting.
     */
    public boolean intercepting = false;
    public View touchedChild = null;

    // Long-press with movement tolerance
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LongPressRunnable longPressRunnable = new LongPressRunnable(this);
    public LongPressListener longPressListener;
    public boolean longPressed = false;

    public TouchFilterFrameLayout(Context context) {
        super(context);
    }

    public TouchFilterFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFilterFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLongPressListener(LongPressListener listener) {
        this.longPressListener = listener;
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Block parent interception ONLY when a widget with scrolling is touched
        if (disallowIntercept && touchedChild != null) {
            super.requestDisallowInterceptTouchEvent(true);
        } else {
            // Safety: always allow parent interception for non-widget children
            super.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A new gesture clears any earlier long press and pending timer before re-arming.
                // The timer is only armed when a listener is set.
                longPressed = false;
                handler.removeCallbacks(longPressRunnable);
                if (longPressListener != null) {
                    handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                touchedChild = findTouchTarget(this, downX, downY);
                intercepting = false;
                // When a scrollable child is under the finger, this returns early without calling
                // super, so the child receives the down event.
                if (touchedChild != null) return false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Cancel long-press if finger moves too much
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Compares squared distances to avoid a square root. With a slop of 24px, a move
                // of (20, 15) gives 400 + 225 = 625, which is more than 576, so the long press is
                // cancelled.
                if (dx * dx + dy * dy > touchSlop * touchSlop) {
                    handler.removeCallbacks(longPressRunnable);
                }
                if (touchedChild != null && !intercepting) {
                    float dxTotal = Math.abs(ev.getX() - downX);
                    float dyTotal = Math.abs(ev.getY() - downY);
                    // The drag must be mostly vertical and more than 10px tall. Because of that
                    // the int cast of the direction below is never 0: moving the finger up gives a
                    // positive value, which asks whether the content can scroll further down.
                    if (dyTotal > dxTotal && dyTotal > 10) {
                        if (touchedChild instanceof RecyclerView) {
                            int scrollDir = (int) (downY - ev.getY());
                            if (((RecyclerView) touchedChild).canScrollVertically(scrollDir)) {
                                intercepting = true;
                                if (getParent() != null) {
                                    // getParent is used because the override above only affects
                                    // this layout's own super call. This reaches the ancestors
                                    // directly so they leave the rest of the gesture to the child.
                                    getParent().requestDisallowInterceptTouchEvent(true);
                                }
                                return false;
                            }
                        } else if (touchedChild instanceof AbsListView) {
                            int scrollDir = (int) (downY - ev.getY());
                            if (((AbsListView) touchedChild).canScrollVertically(scrollDir)) {
                                intercepting = true;
                                if (getParent() != null) {
                                    getParent().requestDisallowInterceptTouchEvent(true);
                                }
                                return false;
                            }
                        } else if (touchedChild instanceof ScrollView) {
                            int scrollDir = (int) (downY - ev.getY());
                            if (((ScrollView) touchedChild).canScrollVertically(scrollDir)) {
                                intercepting = true;
                                if (getParent() != null) {
                                    getParent().requestDisallowInterceptTouchEvent(true);
                                }
                                return false;
                            }
                        } else if (touchedChild.isScrollContainer()) {
                            int scrollDir = (int) (downY - ev.getY());
                            if (touchedChild.canScrollVertically(scrollDir)) {
                                intercepting = true;
                                if (getParent() != null) {
                                    getParent().requestDisallowInterceptTouchEvent(true);
                                }
                                return false;
                            }
                        }
                    }
                }
                // Once longPressed is true, this layout takes the remaining events so children
                // stop receiving them.
                if (longPressed) return true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture: cancels the timer, forgets the target and lets ancestors
                // intercept again for the next gesture.
                handler.removeCallbacks(longPressRunnable);
                intercepting = false;
                touchedChild = null;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        if (longPressed) return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(longPressRunnable);
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dx * dx + dy * dy > touchSlop * touchSlop) {
                handler.removeCallbacks(longPressRunnable);
            }
        }
        // After a long press every event is consumed. The flag is cleared only when the gesture
        // ends, so a new gesture starts normally.
        if (longPressed) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                longPressed = false;
            }
            return true;
        }
        boolean handled = super.onTouchEvent(event);
        // No child took the down: keep the gesture while the long-press timer runs, or the MOVE,
        // UP and CANCEL above never reach this frame and the timer fires after the finger lifts.
        if (action == MotionEvent.ACTION_DOWN && longPressListener != null) return true;
        return handled;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending long-press callback so it cannot run after the view has left the
        // window.
        handler.removeCallbacks(longPressRunnable);
    }

    /**
     * Searches children from last to first, so views drawn on top are tested first, and skips any
     * that are not VISIBLE. It returns the first scrollable view that contains the point,
     * recursing into non-scrollable groups. It returns null when none is found. x and y are in the
     * parent's coordinates.
     */
    public static View findTouchTarget(ViewGroup parent, float x, float y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != VISIBLE) continue;

            int[] loc = new int[2];
            child.getLocationOnScreen(loc);
            int[] parentLoc = new int[2];
            parent.getLocationOnScreen(parentLoc);

            // Child offsets come from the difference between screen locations, so translation and
            // scrolling are already included.
            float childX = loc[0] - parentLoc[0];
            float childY = loc[1] - parentLoc[1];

            if (x >= childX && x <= childX + child.getWidth()
                    && y >= childY && y <= childY + child.getHeight()) {

                if (child instanceof RecyclerView
                        || child instanceof AbsListView
                        || child instanceof ScrollView
                        || child instanceof NestedScrollView
                        || child.isScrollContainer()) {
                    return child;
                }

                if (child instanceof ViewGroup) {
                    // The point is shifted into the child's own coordinates before searching
                    // deeper. A group that contains the point but has no scrollable descendant
                    // there lets the loop try views beneath it.
                    View deeper = findTouchTarget((ViewGroup) child, x - childX, y - childY);
                    if (deeper != null) return deeper;
                }
            }
        }
        return null;
    }
}

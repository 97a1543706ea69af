/*
 * A home-grid cell that shrinks to 93% while pressed and posts a long-press task after the system
 * long-press timeout. Moving past the touch slop, lifting the finger, cancelling the gesture or
 * detaching from the window undoes both. Every touch path (intercept, touch, dispatch of a cancel,
 * detach) funnels into handleTouch or cancelPress, so the press state stays consistent. On a fresh
 * press the cell records itself and the raw down position on the fragment. Once per fragment, it
 * also hooks a page-change callback into every ViewPager2 that encloses the home grid.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

public final class PressableGridItemView extends FrameLayout implements BoundItemHolder {
    public final JarvisHomeFragment fragment;
    public final HomeGridItem boundItem;
    /**
     * Scaled slop in pixels; movement inside it still counts as part of the press.
     */
    public final int touchSlop;

    public final Handler longPressHandler = new Handler(Looper.getMainLooper());
    /**
     * Value returned from onInterceptTouchEvent; reset to false on every fresh press.
     */
    public boolean intercepted = false;

    /**
     * Set on ACTION_DOWN and cleared only by cancelPress, so a second down for the same gesture is
     * ignored.
     */
    public boolean pressed = false;
    public float downX, downY;

    /**
     * Posted when a press starts and removed in cancelPress, so at most one long press is pending
     * per cell.
     */
    public final DispatchRunnable2 longPressRunnable = new DispatchRunnable2(29, this);

    public PressableGridItemView(JarvisHomeFragment fragment, Context context, HomeGridItem item) {
        super(context);
        this.fragment = fragment;
        this.boundItem = item;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override public final HomeGridItem getBoundItem() {
        return boundItem;
    }

    /**
     * Uses raw screen coordinates, so the distance check is not distorted by this view's own scale
     * animation.
     */
    public final void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The same down event can arrive through both onInterceptTouchEvent and
                // onTouchEvent; this guard makes the second delivery a no-op.
                if (pressed) {
                    return;
                }
                pressed = true;
                downX = event.getRawX();
                downY = event.getRawY();
                intercepted = false;
                fragment.touchDownX = event.getRawX();
                fragment.touchDownY = event.getRawY();
                fragment.activeWidgetTile = this;

                // The callback is created only once per fragment. The walk climbs from homeGrid
                // through every ancestor, registering it on each ViewPager2 parent and adding that
                // pager to pagerCallbacks.
                if (fragment.pageChangeCallback == null && fragment.homeGrid != null) {
                    fragment.pageChangeCallback = new PageChangeDispatcher(5, fragment);
                    View current = fragment.homeGrid;
                    while (current != null) {
                        if (current.getParent() instanceof ViewPager2) {
                            ViewPager2 vp = (ViewPager2) current.getParent();
                            vp.registerOnPageChangeCallback(fragment.pageChangeCallback);
                            fragment.pagerCallbacks.add(vp);
                        }
                        // Ebene hochgehen
                        current = current.getParent() instanceof View ? (View) current.getParent() : null;
                    }
                }

                longPressHandler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                animate().scaleX(0.93f).scaleY(0.93f).setDuration(100).start();
                break;

            // Cancels when the straight-line distance exceeds the slop. With slop 8, dx=6 and dy=6
            // give 72 > 64 and cancel. A mostly horizontal move cancels sooner, past half the
            // slop: dx=5 and dy=1 cancel because 5 > 4.
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                if (deltaX * deltaX + deltaY * deltaY > touchSlop * touchSlop) {
                    cancelPress();
                } else if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > touchSlop / 2f) {
                    cancelPress();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelPress();
                break;
        }
    }

    /**
     * Can be called repeatedly: it removes the pending long press and restores full scale. It
     * clears fragment.activeWidgetTile only if this cell still owns it, so another cell's press is not
     * erased.
     */
    public final void cancelPress() {
        longPressHandler.removeCallbacks(longPressRunnable);
        animate().scaleX(1f).scaleY(1f).setDuration(120).start();
        if (fragment.activeWidgetTile == this) {
            fragment.activeWidgetTile = null;
        }
        pressed = false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return intercepted;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Always consumes the event, so this view keeps receiving MOVE and UP for the gesture.
        return true;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Removing the pending runnable here keeps a long press from firing after the view has
        // left the window.
        cancelPress();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Reacts to CANCEL before dispatch because, when a child is the touch target, the event
        // may not reach this view's onTouchEvent. Repeating cancelPress has no further effect.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            cancelPress();
        }
        return super.dispatchTouchEvent(event);
    }
}

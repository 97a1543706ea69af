/*
 * An AppWidgetHostView that inspects touches before its children do. A press held past the
 * long-press timeout without moving beyond touch slop fires the stored long-click listener. A
 * mostly horizontal movement of more than 50 px turns the main ViewPager2 one page. Both gestures
 * are judged only at ACTION_UP, against the time and position recorded at ACTION_DOWN, and only
 * then does the view intercept; every other event passes through to the widget.
 */
package zennotec.launcher.jarvis.widgetpage;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;

public class WidgetView extends AppWidgetHostView {
    /**
     * Wall-clock time in ms recorded at ACTION_DOWN.
     */
    public long pressTime;
    public float downX = 0f, downY = 0f;
    public OnLongClickListener longClickListener;

    public WidgetView(Context context) {
        super(context);

    }
    @Override
    public View getDefaultView() {
        return super.getDefaultView();
    }

    /**
     * The framework never receives this listener, so onInterceptTouchEvent is its only caller.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Save it locally, do NOT pass it to super
        this.longClickListener = l;
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY(); // Track Y too
                    break;

                case MotionEvent.ACTION_UP:
                    // 1. Check Long Press
                    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Duration is measured at release, so the long press fires when the finger
                    // lifts, not while it is held; movement must stay under touch slop on both
                    // axes.
                    if (System.currentTimeMillis() - pressTime > ViewConfiguration.getLongPressTimeout()
                            && longClickListener != null
                            && Math.abs(event.getX() - downX) < touchSlop
                            && Math.abs(event.getY() - downY) < touchSlop) {
                        longClickListener.onLongClick(this);
                        return true;
                    }

                    float upX = event.getX();
                    float upY = event.getY(); // Track current Y

                    float diffX = upX - downX;
                    float diffY = upY - downY;

                    // 2. SWIPE LOGIC: Only swipe if X movement is larger than Y
                    // This prevents accidental page swipes when you try to scroll a widget vertically.
                    if (Math.abs(diffX) > 50 && Math.abs(diffX) > Math.abs(diffY)) {
                        // For example, down at (100, 200) and up at (30, 220) gives diffX -70: it
                        // exceeds 50 and beats |20|, so the pager moves to the next page.
                        if (diffX < 0) {
                            // Swiped LEFT (Next Page)
                            if (MainActivity.viewPager != null) {
                                int current = MainActivity.viewPager.getCurrentItem();
                                MainActivity.viewPager.setCurrentItem(current + 1);
                            }
                            return true;
                        } else {
                            // Swiped RIGHT (Previous Page)
                            if (MainActivity.viewPager != null) {
                                int current = MainActivity.viewPager.getCurrentItem();
                                MainActivity.viewPager.setCurrentItem(current - 1);
                            }
                            return true;
                        }
                    }
                    // Reset after an up that was neither gesture.
                    downX = 0;
                    downY = 0;
                    break;
            }
        } catch (NullPointerException e) { }

        return false; // Allow scrolling if we didn't swipe
    }

}

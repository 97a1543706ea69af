/*
 * Stand-in for the DragTopLayout library (github.chenupt.dragtoplayout), which the registry does
 * not serve: a layout holding a top view (first child) and a content view (second child). The
 * content view covers the layout; dragging it down slides the top view in above it, and dragging
 * it up slides the top view away again (a touch that the shown top view
 * takes stays its own, so its lists scroll). On release the layout settles to fully open or fully
 * closed, whichever is nearer. The public members are the ones the app uses: getState(),
 * openTopView/closeTopView, setTouchMode (off: no dragging), listener (told of every state change)
 * and the constructors (code and layout inflation); canContentScrollUp is the hook a subclass
 * overrides to say whether the content may still scroll up, which keeps the top view closed.
 */
package github.chenupt.dragtoplayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragTopLayout extends FrameLayout {

    /** Where the top view is: hidden, fully shown, or in between. */
    public enum DragState {
        COLLAPSED,
        EXPANDED,
        SLIDING
    }

    private final int touchSlop;
    /** How far the content view is pushed down, from 0 (collapsed) to the top view's height. */
    private int offset;
    private DragState state = DragState.COLLAPSED;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;
    private ValueAnimator settler;
    private boolean touchMode = true;
    private PanelListener panelListener;

    /** Told when the top view settles open or closed, and while it slides. */
    public interface PanelListener {
        void onPanelStateChanged(DragState state);

        void onSliding(float ratio);

        void onRefresh();
    }

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragState getState() {
        return state;
    }

    public DragTopLayout listener(PanelListener listener) {
        panelListener = listener;
        return this;
    }

    /** While off, touches never drag the top view; the open and close calls still work. */
    public DragTopLayout setTouchMode(boolean enabled) {
        touchMode = enabled;
        return this;
    }

    public DragTopLayout openTopView(boolean anim) {
        moveToEnd(getDragRange(), anim);
        return this;
    }

    public DragTopLayout closeTopView(boolean anim) {
        moveToEnd(0, anim);
        return this;
    }

    /** True when the content view can still scroll up, so a pull down scrolls it instead. */
    protected boolean canContentScrollUp() {
        View content = getContentView();
        return content != null && content.canScrollVertically(-1);
    }

    private void moveToEnd(int target, boolean anim) {
        if (getTopView() == null) return;
        if (anim && isLaidOut()) {
            settle(target);
        } else {
            if (settler != null) settler.cancel();
            moveTo(target);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View top = getTopView();
        View content = getContentView();
        if (top == null || content == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int range = top.getMeasuredHeight();
        // An open top view stays open if its height changes; otherwise the offset is clamped.
        offset = state == DragState.EXPANDED ? range : Math.min(offset, range);
        int left = getPaddingLeft();
        int y = getPaddingTop() + offset;
        top.layout(left, y - range, left + top.getMeasuredWidth(), y);
        content.layout(left, y, left + content.getMeasuredWidth(), y + content.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getContentView() == null || getDragRange() == 0 || !touchMode) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // Closed: only a pull down on content that is scrolled to its top opens it.
                    // Open: only a push up on the content view closes it.
                    boolean opening = dy > 0 && offset == 0 && !canContentScrollUp();
                    boolean closing = dy < 0 && offset > 0 && downY >= offset + getPaddingTop();
                    dragging = opening || closing || state == DragState.SLIDING;
                    if (dragging) moveTo(downOffset + Math.round(dy));
                }
                return dragging;
            default:
                dragging = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getContentView() == null || getDragRange() == 0 || !touchMode) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(downOffset + Math.round(ev.getY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle(offset * 2 >= getDragRange() ? getDragRange() : 0);
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        if (settler != null) settler.cancel();
        downX = ev.getX();
        downY = ev.getY();
        downOffset = offset;
        dragging = false;
    }

    /** Animates the offset to target, then records the open or closed state. */
    private void settle(int target) {
        if (settler != null) settler.cancel();
        settler = ValueAnimator.ofInt(offset, target);
        settler.setDuration(200);
        settler.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        settler.start();
    }

    /** Shifts both children to the clamped offset and updates the state to match. */
    private void moveTo(int newOffset) {
        int range = getDragRange();
        newOffset = Math.max(0, Math.min(newOffset, range));
        int delta = newOffset - offset;
        offset = newOffset;
        if (delta != 0) {
            getTopView().offsetTopAndBottom(delta);
            getContentView().offsetTopAndBottom(delta);
        }
        DragState old = state;
        state = offset == 0 ? DragState.COLLAPSED
                : offset == range ? DragState.EXPANDED : DragState.SLIDING;
        if (panelListener != null) {
            if (range > 0) panelListener.onSliding((float) offset / range);
            if (state != old) panelListener.onPanelStateChanged(state);
        }
    }

    private int getDragRange() {
        View top = getTopView();
        return top == null ? 0 : top.getMeasuredHeight();
    }

    private View getTopView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getContentView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }
}

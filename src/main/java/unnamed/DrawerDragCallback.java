/*
 * A drag-helper callback for a DrawerLayout that uses gravity values 3 and 5 for the two sides. It
 * turns a child's left edge into an on-screen fraction. It snaps a released child fully open or
 * shut from its velocity and that fraction. It also clamps drag positions and captures a child
 * from an edge touch. dragHelper is not set by the constructor and must be assigned before any
 * callback runs.
 */
package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerDragCallback extends MaterialUtils {
    public final int gravity;
    public DragHelper dragHelper;
    public final DrawerLayout drawerLayout;

    public final DispatchRunnable2 peekRunnable;

    public DrawerDragCallback(final DrawerLayout drawerLayout, final int gravity) {
        this.drawerLayout = drawerLayout;
        peekRunnable = new DispatchRunnable2(11, this);
        this.gravity = gravity;
    }

    @Override
    public final void onStateChanged(final int state) {
        drawerLayout.r(state, dragHelper.capturedView);
    }

    @Override
    public final void onViewPositionChanged(final View changedView, final int left, int top) {
        final float offset;
        final int childWidth = changedView.getWidth();

        if (drawerLayout.a(3, changedView)) {
            // Example: child width 300 and left -150 gives 0.5; left 0 gives 1; left -300 gives 0.
            offset = (float) (childWidth + left) / childWidth;
        } else {
            final int width = drawerLayout.getWidth();
            // Example: parent 1080 and child 300, so left 780 gives 1, and left 1080 gives 0,
            // which makes the child invisible below.
            offset = (float) (width - left) / childWidth;
        }
        drawerLayout.o(changedView, offset);
        changedView.setVisibility(offset == 0 ? View.INVISIBLE : View.VISIBLE);
        drawerLayout.invalidate();
    }

    @Override
    public final void onViewReleased(final View releasedChild, final float xvel, final float yvel) {
        final float offset = ((DrawerLayoutParams) releasedChild.getLayoutParams()).onScreen;
        final int childWidth = releasedChild.getWidth();

        int left;
        if (drawerLayout.a(3, releasedChild)) {
            // A rightward fling, or a release at rest with more than half shown, settles at left
            // 0. Anything else settles at -childWidth, including a small leftward fling.
            left = xvel > 0 || (xvel == 0 && offset > 0.5f) ? 0 : -childWidth;
        } else {
            final int width = drawerLayout.getWidth();
            // This is the mirror case. A leftward fling, or a release at rest past half, settles
            // at width - childWidth. Otherwise the child settles at width, fully off screen.
            left = xvel < 0 || (xvel == 0 && offset > 0.5f) ? width - childWidth : width;
        }

        dragHelper.settleCapturedViewAt(left, releasedChild.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public final boolean tryCaptureView(final int pointerId, final View child) {
        return DrawerLayout.l(child)
                && drawerLayout.a(gravity, child)
                && drawerLayout.g(child) == DrawerLayout.STATE_IDLE;
    }

    @Override
    public final int getViewDragOffset(final View child, final int xvel) {
        if (drawerLayout.a(3, child)) {
            // xvel is clamped into [-childWidth, 0]. Example: width 300 and xvel -400 gives -300,
            // and xvel 50 gives 0.
            return Math.max(-child.getWidth(), Math.min(xvel, 0));
        } else {
            final int width = drawerLayout.getWidth();
            return Math.max(width - child.getWidth(), Math.min(xvel, width));
        }
    }

    @Override
    public final int getOrderedChildIndex(final int index, final View view) {
        return view.getTop();
    }

    @Override
    public final int getViewDragRange(final View child) {
        return DrawerLayout.l(child) ? child.getWidth() : 0;
    }

    @Override
    public final void onRangeChanged(final int newEdgeFlags, final int pointerId) {
        final View toCapture;
        // Bit 1 of the edge flags picks d(3); any other flags pick d(5). Capture happens only if
        // that child exists and g reports STATE_IDLE.
        if ((newEdgeFlags & 1) == 1) {
            toCapture = drawerLayout.d(3);
        } else {
            toCapture = drawerLayout.d(5);
        }
        if (toCapture != null && drawerLayout.g(toCapture) == DrawerLayout.STATE_IDLE) {
            dragHelper.captureChildView(pointerId, toCapture);
        }
    }

    @Override
    public final void onReset() {
        drawerLayout.postDelayed(peekRunnable, 160);
    }

    @Override
    public final void onViewCaptured(final int pointerId, final View capturedChild) {
        ((DrawerLayoutParams) capturedChild.getLayoutParams()).isPeeking = false;

        // Close other Drawers
        final int childGravity = (gravity == 3 ? 5 : 3);
        // childGravity is 5 when this callback's gravity is 3, and 3 for any other gravity. The
        // child found for it is passed to b with true.
        final View toClose = drawerLayout.d(childGravity);
        if (toClose != null) {
            drawerLayout.b(toClose, true);
        }
    }
}

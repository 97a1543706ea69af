/*
 * Measures and places a scrolling content view beneath an AppBarLayout found among its
 * CoordinatorLayout dependencies. Measuring (m) sizes the view to the parent's height plus the
 * bar's scroll range, so it still fills the screen once the bar has scrolled away. Layout (x) puts
 * the view just below the header's bottom edge, inside padding, margins and, in one case,
 * horizontal insets, then raises it by getOverlapOffset. The anchorBounds and layoutRect
 * rectangles are reused on each layout pass, and verticalOffset records where the last pass put
 * the view relative to the header.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar;

import java.util.WeakHashMap;

public abstract class AppBarAnchorBehavior extends SX {
    /**
     * Upper bound of the overlap in pixels; at 0, getOverlapOffset returns 0 and no overlap is
     * applied.
     */
    public int maxVerticalOffset;
    public final Rect anchorBounds = new Rect();
    public final Rect layoutRect = new Rect();
    /**
     * Gap between the laid-out top and the header's bottom from the last layout pass; set to 0
     * when no header is found.
     */
    public int verticalOffset = 0;

    public AppBarAnchorBehavior() {
    }

    public AppBarAnchorBehavior(int i) {
        super(0);
    }

    /**
     * Returns true only after measuring the child itself; false hands measuring back to the
     * parent's default.
     */
    @Override
    public final boolean m(CoordinatorLayout coordinatorLayout, View view, int i, int i2, int i3) {
        int i4 = view.getLayoutParams().height;
        // Only match_parent (-1) and wrap_content (-2) heights are sized here; a fixed height
        // keeps its own size.
        if (i4 != -1 && i4 != -2) {
            return false;
        }
        AppBarLayout appBarLayout = AppBarLayout.ScrollingViewBehavior.z(coordinatorLayout.o(view));
        if (appBarLayout == null) {
            return false;
        }
        int size = View.MeasureSpec.getSize(i3);
        // A zero size, as from an unspecified spec, falls back to the parent's current height;
        // otherwise, when the app bar fits system windows, two inset values are added back to the
        // available height.
        if (size <= 0) {
            size = coordinatorLayout.getHeight();
        } else {
            WeakHashMap weakHashMap = GX.a;
            if (appBarLayout.getFitsSystemWindows()) {
                y00 lastWindowInsets = coordinatorLayout.getLastWindowInsets();
                if (lastWindowInsets != null) {
                    int top = lastWindowInsets.d();
                    size += lastWindowInsets.a() + top;
                }
            }
        }
        // Example: available 2000, scroll range 300 and bar height 400 give 2300 here; the
        // non-SearchBar branch then subtracts the bar to get 1900.
        int totalScrollRange = appBarLayout.getTotalScrollRange() + size;
        int measuredHeight = appBarLayout.getMeasuredHeight();
        // The SearchBar variant keeps the full height and instead shifts the view up by the bar's
        // height; every other variant resets translation and shrinks the height by the bar height.
        if (this instanceof SearchBar.ScrollingViewBehavior) {
            view.setTranslationY(-measuredHeight);
        } else {
            view.setTranslationY(0.0f);
            totalScrollRange -= measuredHeight;
        }
        // 1073741824 is MeasureSpec.EXACTLY, used for match_parent; Integer.MIN_VALUE is AT_MOST,
        // used for wrap_content.
        coordinatorLayout.w(view, i, i2, View.MeasureSpec.makeMeasureSpec(totalScrollRange, i4 == -1 ? 1073741824 : Integer.MIN_VALUE));
        return true;
    }

    /**
     * Without a header the child gets the parent's standard layout; with one, the layout bounds
     * start at the header's bottom.
     */
    @Override
    public final void x(CoordinatorLayout coordinatorLayout, View view, int i) {
        View header = AppBarLayout.ScrollingViewBehavior.z(coordinatorLayout.o(view));
        if (header == null) {
            coordinatorLayout.v(i, view);
            this.verticalOffset = 0;
            return;
        }
        Ff layoutParams = (Ff) view.getLayoutParams();
        int paddingLeft = coordinatorLayout.getPaddingLeft() + layoutParams.leftMargin;
        int bottom = header.getBottom() + layoutParams.topMargin;
        int width = (coordinatorLayout.getWidth() - coordinatorLayout.getPaddingRight()) - layoutParams.rightMargin;
        // The bottom bound is pushed down by the header's bottom so the area keeps the parent's
        // full height below the header.
        int bottom2 = ((coordinatorLayout.getHeight() + header.getBottom()) - coordinatorLayout.getPaddingBottom()) - layoutParams.bottomMargin;
        Rect rect = this.anchorBounds;
        rect.set(paddingLeft, bottom, width, bottom2);
        y00 lastWindowInsets = coordinatorLayout.getLastWindowInsets();
        if (lastWindowInsets != null) {
            WeakHashMap weakHashMap = GX.a;
            // Horizontal insets are taken off only when the parent fits system windows and the
            // child does not, so the child is not inset twice.
            if (coordinatorLayout.getFitsSystemWindows() && !view.getFitsSystemWindows()) {
                rect.left += lastWindowInsets.b();
                rect.right -= lastWindowInsets.c();
            }
        }
        int i2 = layoutParams.c;
        // No gravity given means 8388659, which is Gravity.START | Gravity.TOP.
        if (i2 == 0) {
            i2 = 8388659;
        }
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        Rect rect2 = this.layoutRect;
        Gravity.apply(i2, measuredWidth, measuredHeight, rect, rect2, i);
        // The view is shifted up by the overlap so it slides under the header; verticalOffset
        // below uses the unshifted top.
        int overlapOffset = getOverlapOffset(header);
        view.layout(rect2.left, rect2.top - overlapOffset, rect2.right, rect2.bottom - overlapOffset);
        this.verticalOffset = rect2.top - header.getBottom();
    }

    /**
     * Maps how far the app bar has scrolled to an overlap between 0 and maxVerticalOffset; headers
     * that are not an AppBarLayout give 0.
     */
    public final int getOverlapOffset(View view) {
        int i;
        int i2 = this.maxVerticalOffset;
        if (i2 == 0) {
            return 0;
        }
        float f = 0.0f;
        if (view instanceof AppBarLayout) {
            AppBarLayout appBarLayout = (AppBarLayout) view;
            int totalScrollRange2 = appBarLayout.getTotalScrollRange();
            int downNestedPreScrollRange = appBarLayout.getDownNestedPreScrollRange();
            Cf behavior = ((Ff) appBarLayout.getLayoutParams()).a;
            if (behavior instanceof AppBarLayout.BaseBehavior) {
                i = ((AppBarLayout.BaseBehavior) behavior).y();
            } else {
                i = 0;
            }
            // Example: scroll range 300, down range 0 and behavior offset -150 give f = -150/300 +
            // 1 = 0.5, so maxVerticalOffset 100 yields 50. When the down range is nonzero and
            // range plus offset does not exceed it, f stays 0.
            if (downNestedPreScrollRange == 0 || totalScrollRange2 + i > downNestedPreScrollRange) {
                int i3 = totalScrollRange2 - downNestedPreScrollRange;
                if (i3 != 0) {
                    f = ((float) i / i3) + 1.0f;
                }
            }
        }
        // Clamping keeps the result within 0 to maxVerticalOffset even when f falls outside 0 to
        // 1.
        return ScreenLockHelper.clampInt((int) (f * i2), 0, i2);
    }
}

/*
 * Lays out the tabs of a TabLayout in a row and paints that TabLayout's drawable z as an
 * indicator. Layout keeps the indicator on the tab stored in tabLayout.a, either jumping there
 * with moveIndicatorTo or animating there through IndicatorUpdateListener. The drawable gets its
 * horizontal bounds from the tabs and its height from setIndicatorHeight. Draw then places it
 * vertically according to tabLayout.M.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.WeakHashMap;

public final class TabIndicatorView extends LinearLayout {
    public static final int INITIAL_VALUE = 0;
    public ValueAnimator animator;
    public final TabLayout tabLayout;

    public TabIndicatorView(TabLayout tabLayout, Context context) {
        super(context);
        this.tabLayout = tabLayout;
        // ViewGroups skip draw by default; this lets the overridden draw paint the indicator.
        setWillNotDraw(false);
    }

    public final void animateIndicatorTo(int i, int i2, boolean z) {
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout.a == i) {
            return;
        }
        View childAt = getChildAt(tabLayout.getSelectedTabPosition());
        View childAt2 = getChildAt(i);
        // If tab i has no view, the indicator jumps to the selected tab and tabLayout.a is not set
        // to i.
        if (childAt2 == null) {
            moveIndicatorTo(tabLayout.getSelectedTabPosition());
            return;
        }
        tabLayout.a = i;
        IndicatorUpdateListener updateListener = new IndicatorUpdateListener(this, childAt, childAt2);
        // With z true, a new animator runs 0 to 1 over i2 ms using the U interpolator. With z
        // false, the existing animator is only retargeted, so it must already exist; onLayout
        // passes false only while it is running.
        if (z) {
            ValueAnimator valueAnimator = new ValueAnimator();
            this.animator = valueAnimator;
            valueAnimator.setInterpolator(tabLayout.U);
            valueAnimator.setDuration(i2);
            valueAnimator.setFloatValues(0.0f, 1.0f);
            valueAnimator.addUpdateListener(updateListener);
            valueAnimator.start();
        } else {
            this.animator.removeAllUpdateListeners();
            this.animator.addUpdateListener(updateListener);
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void draw(Canvas canvas) {
        TabLayout tabLayout = this.tabLayout;
        int height = tabLayout.z.getBounds().height();
        if (height < 0) {
            height = tabLayout.z.getIntrinsicHeight();
        }
        int i = tabLayout.M;
        int height2 = 0;
        // M 0 puts the indicator at the bottom, 1 centres it, 2 keeps it at the top and 3 fills
        // the full height; any other value gives zero height. For a 48-pixel view and a 4-pixel
        // indicator, M 0 gives 44 to 48 and M 1 gives 22 to 26.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        height = 0;
                    } else {
                        height = getHeight();
                    }
                }
            } else {
                height2 = (getHeight() - height) / 2;
                height = (getHeight() + height) / 2;
            }
        } else {
            height2 = getHeight() - height;
            height = getHeight();
        }
        // Zero width, as left by setIndicatorRange's -1 edges, skips drawing. The indicator is
        // drawn before the children, so the tabs paint over it.
        if (tabLayout.z.getBounds().width() > 0) {
            Rect bounds = tabLayout.z.getBounds();
            tabLayout.z.setBounds(bounds.left, height2, bounds.right, height);
            tabLayout.z.draw(canvas);
        }
        super.draw(canvas);
    }

    public final void moveIndicatorTo(int i) {
        TabLayout tabLayout = this.tabLayout;
        // Keep the current indicator position while it is drawn and scrolling is not idle
        if (tabLayout.i0 != 0 && (tabLayout.getTabSelectedIndicator().getBounds().left != -1
                || tabLayout.getTabSelectedIndicator().getBounds().right != -1)) {
            return;
        }
        // Only left and right change, truncated to ints; top and bottom are kept, and tabLayout.a
        // records the new tab.
        View childAt = getChildAt(i);
        com.google.android.material.tabs.a indicatorHelper = tabLayout.T;
        Drawable drawable = tabLayout.z;
        indicatorHelper.getClass();
        RectF rectF = com.google.android.material.tabs.a.a(tabLayout, childAt);
        drawable.setBounds((int) rectF.left, drawable.getBounds().top, (int) rectF.right, drawable.getBounds().bottom);
        tabLayout.a = i;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        ValueAnimator valueAnimator = this.animator;
        TabLayout tabLayout = this.tabLayout;
        // A running animation is only retargeted to the selected tab. Otherwise an unset
        // tabLayout.a of -1 takes the selected position and the indicator jumps there.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            animateIndicatorTo(tabLayout.getSelectedTabPosition(), -1, false);
            return;
        }
        if (tabLayout.a == -1) {
            tabLayout.a = tabLayout.getSelectedTabPosition();
        }
        moveIndicatorTo(tabLayout.a);
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        if (View.MeasureSpec.getMode(i) != 1073741824) {
            return;
        }
        TabLayout tabLayout = this.tabLayout;
        int i3 = tabLayout.K;
        boolean z = true;
        // When K is 1 or N is 2, every tab gets the widest visible width with weight 0 if the tabs
        // fit inside the width less 16dp per side. For example, three 100-pixel tabs in 400 pixels
        // with 16dp as 32 pixels leave 336, so they fit. Otherwise K becomes 0 and m(false) is
        // called.
        if (i3 == 1 || tabLayout.N == 2) {
            int childCount = getChildCount();
            int size = 0;
            for (int i4 = 0; i4 < childCount; i4++) {
                View childAt = getChildAt(i4);
                if (childAt.getVisibility() == 0) {
                    size = Math.max(size, childAt.getMeasuredWidth());
                }
            }
            if (size <= 0) {
                return;
            }
            int sidePadding = (int) ScreenLockHelper.dpToPx(getContext(), 16);
            if (size * childCount <= getMeasuredWidth() - (sidePadding * 2)) {
                z = false;
                for (int i5 = 0; i5 < childCount; i5++) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(i5).getLayoutParams();
                    if (layoutParams.width != size || layoutParams.weight != 0.0f) {
                        layoutParams.width = size;
                        layoutParams.weight = 0.0f;
                        z = true;
                    }
                }
            } else {
                tabLayout.K = 0;
                tabLayout.m(false);
            }
            // Measurement repeats only if some layout params changed or the fallback branch ran.
            if (z) {
                super.onMeasure(i, i2);
            }
        }
    }

    @Override // android.view.View
    public final void onRtlPropertiesChanged(int i) {
        super.onRtlPropertiesChanged(i);
    }

    public final void setIndicatorHeight(int i) {
        TabLayout tabLayout = this.tabLayout;
        Rect bounds = tabLayout.z.getBounds();
        // Setting the top to 0 and the bottom to i makes the bounds height i, which draw later
        // uses for vertical placement.
        tabLayout.z.setBounds(bounds.left, 0, bounds.right, i);
        requestLayout();
    }

    public final void setIndicatorRange(View view, View view2, float f) {
        TabLayout tabLayout = this.tabLayout;
        // A missing or unlaid tab sets both edges to -1, so draw skips the indicator; otherwise
        // T.b gets both views, the fraction f and the drawable.
        if (view == null || view.getWidth() <= 0) {
            Drawable drawable = tabLayout.z;
            drawable.setBounds(-1, drawable.getBounds().top, -1, tabLayout.z.getBounds().bottom);
        } else {
            tabLayout.T.b(tabLayout, view, view2, f, tabLayout.z);
        }
        WeakHashMap weakHashMap = ViewTags.viewMap;
        postInvalidateOnAnimation();
    }
}

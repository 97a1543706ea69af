/*
 * Gives an app bar inside a CoordinatorLayout its accessibility behavior. Node setup passes the
 * ScrollView class name to the node and may add two actions. Action handling collapses or expands
 * the bar. Both methods read the behavior, bar and coordinator fields set once in the constructor,
 * and both get the scrolling view through BaseBehavior.B.
 */
package com.google.android.material.appbar;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import unnamed.ExpandableLayoutParams;
import unnamed.U;
import unnamed.c0;
import unnamed.i0;

public final class b
extends U {
    public final AppBarLayout.BaseBehavior f;
    public final AppBarLayout d;
    public final CoordinatorLayout e;

    public b(CoordinatorLayout coordinatorLayout, AppBarLayout.BaseBehavior baseBehavior, AppBarLayout appBarLayout) {
        this.f = baseBehavior;
        this.d = appBarLayout;
        this.e = coordinatorLayout;
    }

    /**
     * Runs the delegated setup first. It stops early when the bar has no scroll range or B finds
     * no scrolling view. Otherwise the first child whose layout params have a nonzero expandState
     * decides which actions are added.
     */
    @Override
    public final void d(View view, i0 accessibilityNodeInfoCompat) {
        this.a.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.a);
        accessibilityNodeInfoCompat.h(ScrollView.class.getName());
        AppBarLayout appBarLayout = this.d;
        if (appBarLayout.getTotalScrollRange() == 0) {
            return;
        }
        AppBarLayout.BaseBehavior behavior = this.f;
        View scrollingView = AppBarLayout.BaseBehavior.B(behavior, this.e);
        if (scrollingView == null) {
            return;
        }
        int childCount = appBarLayout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            if (((ExpandableLayoutParams)appBarLayout.getChildAt(index).getLayoutParams()).expandState != 0) {
                // Skipped only when y() equals the negated total range; with a range of 200, y()
                // == -200 adds nothing here.
                if (behavior.y() != -appBarLayout.getTotalScrollRange()) {
                    accessibilityNodeInfoCompat.b(c0.h);
                    accessibilityNodeInfoCompat.j(true);
                }
                if (behavior.y() != 0) {
                    // If the scrolling view can still scroll up, a nonzero down pre-scroll range
                    // is required; if it cannot, the action is added unconditionally.
                    if (scrollingView.canScrollVertically(-1)) {
                        if (-appBarLayout.getDownNestedPreScrollRange() != 0) {
                            accessibilityNodeInfoCompat.b(c0.i);
                            accessibilityNodeInfoCompat.j(true);
                        }
                    } else {
                        accessibilityNodeInfoCompat.b(c0.i);
                        accessibilityNodeInfoCompat.j(true);
                    }
                }
                // Only the first matching child is examined.
                return;
            }
        }
    }

    @Override
    public final boolean g(View view, int action, Bundle bundle) {
        AppBarLayout appBarLayout = this.d;
        // scroll forward collapses the app bar
        if (action == 4096) {
            appBarLayout.setExpanded(false);
            return true;
        }
        // scroll backward expands it, or scrolls it down by the pre-scroll range
        if (action == 8192) {
            AppBarLayout.BaseBehavior behavior = this.f;
            if (behavior.y() != 0) {
                View scrollingView = AppBarLayout.BaseBehavior.B(behavior, this.e);
                if (!scrollingView.canScrollVertically(-1)) {
                    appBarLayout.setExpanded(true);
                    return true;
                }
                // A pre-scroll range of 0 gives nothing to scroll, so control reaches the final
                // return false.
                int scrollAmount = -appBarLayout.getDownNestedPreScrollRange();
                if (scrollAmount != 0) {
                    int[] consumed = new int[]{0, 0};
                    CoordinatorLayout coordinatorLayout = this.e;
                    AppBarLayout bar = this.d;
                    this.f.E(coordinatorLayout, bar, scrollingView, scrollAmount, consumed);
                    return true;
                }
            }
            // Reached when y() is 0 or the range is 0, reporting the action as unhandled.
            return false;
        }
        return super.g(view, action, bundle);
    }
}

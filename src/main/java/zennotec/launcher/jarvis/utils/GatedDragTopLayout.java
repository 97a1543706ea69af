package zennotec.launcher.jarvis.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * The search panel layout over the home pager. Pulling down opens the panel only when the list of
 * the current page (widget or category page) is scrolled to its top; MainActivity sets that list
 * on every page change.
 */
public class GatedDragTopLayout extends DragTopLayout {
    public View currentPageScrollableView;

    public GatedDragTopLayout(Context context) {
        super(context);
    }

    public GatedDragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPageScrollableView(View view) {
        currentPageScrollableView = view;
    }

    @Override
    protected boolean canContentScrollUp() {
        View list = currentPageScrollableView;
        if (list != null && list.isShown()) return list.canScrollVertically(-1);
        return super.canContentScrollUp();
    }
}

/*
 * Provides one tab view for a scrolling tab container. It takes its background from the action bar
 * tab style and reports itself to accessibility services as an action bar tab. It caps its
 * measured width at the container's current maximum tab width, and the container is held so that
 * each measure pass reads its latest limit.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ScrollingTabContainerView;

import com.nex3z.flowlayout.R;

public  final class ActionBarTab extends LinearLayout {
    public final ScrollingTabContainerView tabContainer;

    public ActionBarTab(final ScrollingTabContainerView tabContainerView, Context context) {
        super(context, null, R.attr.actionBarTabStyle);
        this.tabContainer = tabContainerView;

        // Only the platform background attribute is read. hasValue keeps an existing background
        // when the style defines none, and the attributes are recycled right after use.
        AppLockerUtils attrs = AppLockerUtils.obtainStyledAttributes(context, null,
                new int[]{android.R.attr.background},
                R.attr.actionBarTabStyle, 0);

        if (((TypedArray) attrs.array).hasValue(0)) {
            setBackgroundDrawable(attrs.getDrawable(0));
        }
        attrs.recycle();
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName("androidx.appcompat.app.ActionBar$Tab");
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName("androidx.appcompat.app.ActionBar$Tab");
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A limit of zero or less means no cap. Otherwise, with a 200px limit and a natural width
        // of 260px, the tab is measured again at exactly 200px.
        if (tabContainer.mMaxTabWidth > 0 && getMeasuredWidth() > tabContainer.mMaxTabWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(tabContainer.mMaxTabWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    @Override
    public final void setSelected(boolean selected) {
        // The comparison must come before super, because afterwards isSelected already reflects
        // the new state.
        final boolean changed = isSelected() != selected;
        super.setSelected(selected);

        // The selected event fires only on a change to selected, not on deselection or on a repeat
        // call with the same value.
        if (changed && selected) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }
}

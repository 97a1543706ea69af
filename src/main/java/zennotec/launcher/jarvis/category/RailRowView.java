/*
 * Builds one 58dp, full-width rail row holding a single-line ellipsized label and a 22dp remove
 * icon; CategoryRailAdapter decides at each bind which of them is attached. Clipping is off so the
 * icon can draw outside the row, pulled 4dp past the end edge and up by a top margin of 9dp minus
 * half of 22dp, which is -2dp.
 */
package zennotec.launcher.jarvis.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.FullWidthLayoutParams;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;
import unnamed.WidgetUtils;

public final class RailRowView extends FrameLayout {

    public final TextView label;
    public final ImageView removeIcon;
    public final CategoryRailView railView;

    public RailRowView(CategoryRailView cr, android.content.Context ctx) {
        super(ctx);
        this.railView = cr;
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setLayoutParams(new FullWidthLayoutParams(-1, CategoryRailView.dpToPx(cr, 58)));

        label = new TextView(ctx);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        Context ctxat = getContext();
        float baseTextSize11 = 11.0f;
        // Label size starts at 11sp, becomes 16sp on mid screens, or 14sp when both the small and
        // large checks pass.
        if (ViewUtils.isMidScreen(ctxat)) baseTextSize11 = 16.0f;
        else if (ViewUtils.isSmallScreen(ctxat) && ViewUtils.isLargeScreen(ctxat)) baseTextSize11 = 14.0f;
        label.setTextSize(2, baseTextSize11);
        label.setTypeface(ThemeUtils.getAppTypeface(ctx));
        LayoutParams lp = new LayoutParams(-1, -2);
        lp.gravity = Gravity.CENTER_VERTICAL;
        label.setLayoutParams(lp);

        removeIcon = new ImageView(ctx);
        removeIcon.setImageResource(R.drawable.ic_hud_remove);
        WidgetUtils.applyIconTint(removeIcon);
        int m = CategoryRailView.dpToPx(cr, 5);
        // 5dp padding on each side leaves a 12dp drawing area inside the 22dp icon box.
        removeIcon.setPadding(m, m, m, m);
        LayoutParams rp = new LayoutParams(CategoryRailView.dpToPx(cr, 22), CategoryRailView.dpToPx(cr, 22));
        rp.gravity = Gravity.TOP | Gravity.END;
        rp.topMargin = CategoryRailView.dpToPx(cr, 9) - CategoryRailView.dpToPx(cr, 22) / 2;
        rp.setMarginEnd(-CategoryRailView.dpToPx(cr, 4));
        removeIcon.setLayoutParams(rp);
    }
}

/*
 * Renders one home-screen folder as a tile: an icon frame, a fallback icon and a label, all
 * inflated from a layout resource into this vertical layout. The owner sets the public boundItem
 * field and then calls refreshContent, which re-applies theme and label settings, shows the item's
 * display name, styles the icon background and rebuilds a 2x2 preview of the folder's items inside
 * the icon frame. A registered raw-touch listener receives the screen coordinates of each
 * touch-down, and measurement gives the height spec to the shared TileHelper before the normal
 * layout pass.
 */
package zennotec.launcher.jarvis.homepage;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityComparator;
import unnamed.AppCategoryUtils;
import unnamed.BoundItemHolder;
import unnamed.ColorUtils;
import unnamed.HomeGridCallbacks;
import unnamed.ItemType;
import unnamed.LauncherHelpers;
import unnamed.OffsetSetter;
import unnamed.StringUtils;
import unnamed.ThemeUtils;
import unnamed.TileHelper;

public class HomeFolderTileView extends LinearLayout implements BoundItemHolder {
    /**
     * Zero value passed to StringUtils.newGradientDrawable in styleIcon.
     */
    public static final int NONE = 0;
    /**
     * refreshContent does nothing while this is null, and buildMiniGrid treats null as an empty
     * folder.
     */
    public HomeGridItem       boundItem;
    public final FrameLayout iconContainer;
    public final ImageView   icon;
    public final TextView label;
    /**
     * When set, this must be a HomeGridCallbacks, because onInterceptTouchEvent casts it to reach
     * the fragment.
     */
    public       OffsetSetter rawTouchListener;
    public final TileHelper tileHelper;

    public HomeFolderTileView(Context context) {
        this(context, null);
    }

    public HomeFolderTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // dpToPx truncates, so at density 2.75 the 6dp padding is 16.5, which becomes 16px.
        int pad = dpToPx(6);
        setPadding(pad, pad, pad, pad);

        TypedValue outValue = new TypedValue();
        // The borderless ripple is applied only if the theme resolves the attribute; otherwise the
        // default background stays.
        if (context.getTheme().resolveAttribute(
                android.R.attr.selectableItemBackgroundBorderless, outValue, true)) {
            setBackgroundResource(outValue.resourceId);
        }

        // Attaching to this view is what lets the findViewById calls below find the children.
        LayoutInflater.from(context).inflate(R.layout.view_home_folder_tile, this, true);

        iconContainer = findViewById(R.id.folderIconContainer);
        icon          = findViewById(R.id.folderIcon);
        label         = findViewById(R.id.folderLabel);

        // The helper needs the icon frame and label already looked up, so it is built after them.
        tileHelper = new TileHelper(this, iconContainer, label, false, false);
        tileHelper.refresh();

        ThemeUtils.applyTextColor(context, label);
        LauncherHelpers.applyLabelPreferences(label);
    }

    
    /**
     * Draws a rounded rectangle with an 8dp radius, filled and stroked in the accent colour
     * through ColorUtils.withAlpha with 0x14 and 0x4D. The stroke is at least 1px because 0.5dp
     * truncates to 0 at low density, for example 0.5 × 1.5 = 0.75, which becomes 0 and then max
     * gives 1. The 13dp padding draws the image inset inside this background.
     */
    public final void styleIcon() {
        int     c          = ThemeUtils.getAccentColor(getContext());
        GradientDrawable circle = StringUtils.newGradientDrawable(NONE);
        circle.setCornerRadius(dpToPx(8));
        circle.setColor(ColorUtils.withAlpha(c, 0x14));
        circle.setStroke(Math.max(1, dpToPx(0.5f)), ColorUtils.withAlpha(c, 0x4D));
        icon.setBackground(circle);
        int av = dpToPx(13);
        icon.setPadding(av, av, av, av);
    }

    /**
     * Casting truncates toward zero, so positive fractional pixel values round down.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Theming uses the view's own context, while the passed context is used only to load the
     * preview icons.
     */
    public final void refreshContent(Context context) {
        if (boundItem == null) { return; }
        Context      ctx  = getContext();
        TextView tv   = label;
        ThemeUtils.applyTextColor(ctx, tv);
        LauncherHelpers.applyLabelPreferences(tv);
        tileHelper.refresh();
        tv.setText(boundItem.getDisplayFolderName());
        styleIcon();
        buildMiniGrid(context);
    }

    public final void buildMiniGrid(Context context) {
        FrameLayout container = iconContainer;
        // Removes the previous preview by its tag, so repeated refreshes replace the grid instead
        // of stacking another one.
        View        existing  = container.findViewWithTag("folder_mini_grid");
        if (existing != null) {
            container.removeView(existing);
        }
        List<HomeGridItem> items     = boundItem == null ? new ArrayList<>() : boundItem.getFolderItems();
        ImageView      fallback  = icon;
        // With no items, no grid is added and the fallback shows the add-folder icon tinted in the
        // accent colour.
        if (items == null || items.isEmpty()) {
            fallback.setImageResource(R.drawable.ic_menu_add_folder);
            fallback.setColorFilter(ThemeUtils.getAccentColor(getContext()));
            return;
        }
        // The fallback image and tint are cleared so that only the preview grid is visible.
        fallback.setImageDrawable(null);
        fallback.clearColorFilter();
        List<HomeGridItem> sortedItems = new ArrayList<>(items);
        // Sorts a copy, so the folder's own list keeps its order.
        Collections.sort(sortedItems, new ActivityComparator(5));
        LinearLayout grid = new LinearLayout(getContext());
        grid.setTag("folder_mini_grid");
        grid.setOrientation(VERTICAL);
        int pad = dpToPx(6);
        grid.setPadding(pad, pad, pad, pad);
        // 2x2 preview of the first folder items
        for (int r = 0; r < 2; r++) {
            LinearLayout      row       = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            // -1 is MATCH_PARENT; a height of 0 with weight 1 splits the grid height equally
            // between the two rows.
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(-1, 0, 1.0f);
            // The 3dp gap goes only above the second row, and the same applies to the second
            // column below.
            if (r == 1) { rowLp.topMargin = dpToPx(3); }
            grid.addView(row, rowLp);
            for (int c = 0; c < 2; c++) {
                ImageView      miniIcon = new ImageView(getContext());
                miniIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams cellLp = new LinearLayout.LayoutParams(0, -1, 1.0f);
                if (c == 1) { cellLp.leftMargin = dpToPx(3); }
                row.addView(miniIcon, cellLp);
                // Cells map row-major to indexes 0, 1, 2, 3; a folder with three items leaves the
                // bottom-right cell blank.
                int idx = r * 2 + c;
                if (idx < sortedItems.size()) {
                    HomeGridItem appItem = sortedItems.get(idx);
                    // Only APP and SHORTCUT items get an icon; any other type leaves its cell
                    // blank.
                    if (appItem.getType() == ItemType.APP || appItem.getType() == ItemType.SHORTCUT) {
                        AppCategoryUtils.loadAppIcon(context, appItem.getPayloadId(), miniIcon);
                    } else {
                        miniIcon.setImageDrawable(null);
                    }
                } else {
                    miniIcon.setImageDrawable(null);
                }
            }
        }
        // The grid is added last and fills the frame, so it is drawn on top of the cleared
        // fallback icon.
        container.addView(grid, new FrameLayout.LayoutParams(-1, -1));
    }

    public HomeGridItem getBoundFolder() { return boundItem; }

    @Override public HomeGridItem getBoundItem() { return boundItem; }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only records the touch-down position and returns the superclass result, so this never
        // takes events from the children itself.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && rawTouchListener != null) {
            OffsetSetter listener = rawTouchListener;
            float            rawX     = ev.getRawX();
            float            rawY     = ev.getRawY();
            JarvisHomeFragment fragment = ((HomeGridCallbacks) listener).f;
            fragment.rawTouchX = rawX;
            fragment.rawTouchY = rawY;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper sees the height spec before the superclass measures with it.
        tileHelper.onMeasured(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRawTouchListener(OffsetSetter listener) {
        rawTouchListener = listener;
    }
}

package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fits a home tile's icon into the tile. onMeasured sizes the icon square to the height the tile
 * is given, less its padding and the label line when the label shows, between 24 dp and 64 dp.
 * fitIcon false leaves the icon at its layout size. labelPrefs makes refresh re-read the label
 * preferences (colour, visibility).
 */
public final class TileHelper {
    public final View tile;
    public final View iconView;
    public final TextView label;
    public final boolean fitIcon;
    public final boolean labelPrefs;

    public TileHelper(View tile, View iconView, TextView label, boolean fitIcon, boolean labelPrefs) {
        this.tile = tile;
        this.iconView = iconView;
        this.label = label;
        this.fitIcon = fitIcon;
        this.labelPrefs = labelPrefs;
    }

    /** Re-applies the label preferences and measures the tile again. */
    public final void refresh() {
        if (labelPrefs && label != null) {
            LauncherHelpers.applyLabelPreferences(label);
        }
        tile.requestLayout();
    }

    public final void onMeasured(int heightMeasureSpec) {
        if (!fitIcon || iconView == null) return;
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED || height <= 0) return;
        float density = tile.getResources().getDisplayMetrics().density;
        int available = height - tile.getPaddingTop() - tile.getPaddingBottom();
        if (label != null && label.getVisibility() != View.GONE) {
            available -= label.getLineHeight() + Math.round(4 * density);
        }
        int side = Math.max(Math.round(24 * density), Math.min(available, Math.round(64 * density)));
        ViewGroup.LayoutParams lp = iconView.getLayoutParams();
        // Set before the tile measures its children, so this pass already uses the new size.
        if (lp != null) {
            lp.width = side;
            lp.height = side;
        }
    }
}

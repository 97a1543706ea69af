/*
 * Builds the tile in code as a vertical, horizontally centred LinearLayout with 4 dp padding. It
 * holds a RelativeLayout container, which carries the icon and a 20 dp remove badge pinned
 * top-start and initially GONE. Below that sits a one-line label that ends in an ellipsis, 4 dp
 * under the container. setEditMode changes only the flag and the tile's scale. It does not change
 * the remove button's visibility.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.category.CategoryGridAdapter;

/**
 * One app tile of the category grid: the icon in a square container (which also takes the unread
 * badges and, in edit mode, the remove button) above the label. CategoryGridAdapter sizes and
 * binds it.
 */
public final class TileView extends LinearLayout {
    public final CategoryGridAdapter adapter;
    public final RelativeLayout container;
    public final ShapeableImageView icon;
    public final ImageView removeButton;
    public final TextView label;
    public boolean editMode;

    public TileView(CategoryGridAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Clipping is off here and on the container, so children drawn past their parent's bounds
        // are not cut off.
        setClipChildren(false);
        setClipToPadding(false);
        int pad = adapter.dpToPx(4);
        setPadding(pad, pad, pad, pad);

        container = new RelativeLayout(context);
        container.setClipChildren(false);
        // Added with default layout params, and the icon has no size set here.
        addView(container);

        icon = new ShapeableImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(icon);

        removeButton = new ImageView(context);
        removeButton.setImageResource(R.drawable.ic_hud_remove);
        WidgetUtils.applyIconTint(removeButton);
        int badge = adapter.dpToPx(20);
        RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams(badge, badge);
        removeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        removeParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        removeButton.setLayoutParams(removeParams);
        // GONE rather than INVISIBLE, so the hidden badge takes no room in the container.
        removeButton.setVisibility(GONE);
        container.addView(removeButton);

        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setMaxLines(1);
        label.setEllipsize(android.text.TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = adapter.dpToPx(4);
        addView(label, labelParams);
    }

    /** In edit mode the tile shrinks slightly, so the remove buttons stand out. */
    public final void setEditMode(boolean enabled) {
        // A repeat call with the current state returns early, so rebinding doesn't restart the
        // animation.
        if (editMode == enabled) return;
        editMode = enabled;
        // For example, enabling animates from 1 to 0.92 over 120 ms and disabling animates back to
        // 1. Scaling is about the view's pivot, which defaults to its centre.
        float scale = enabled ? 0.92f : 1f;
        animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
    }
}

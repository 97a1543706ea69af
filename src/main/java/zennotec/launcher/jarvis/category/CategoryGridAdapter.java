/*
 * Backs a RecyclerView grid of app tiles for the selected category. setItems replaces the list and
 * redraws everything, moveItem reorders it by neighbour swaps, and onBindViewHolder sizes each
 * tile from tileSize and maxTileWidth before loading its icon, label and listeners. Each TileView
 * holds a reference back to this adapter, and the listeners attached at bind time read shared
 * fields such as editMode, pendingPress, the touch-down coordinates and dropTarget. editMode must
 * be set before binding for the remove button and badge hiding to show.
 */
package zennotec.launcher.jarvis.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppFolderItem;
import unnamed.BillingController;
import unnamed.IconLoader2;
import unnamed.IconSize;
import unnamed.ItemRemovalHandler;
import unnamed.DragTouchHelper;
import unnamed.LauncherHelpers;
import unnamed.StringUtils;
import unnamed.ThemeUtils;
import unnamed.TileClickListener;
import unnamed.TileLongClickListener;
import unnamed.TileView;

public final class CategoryGridAdapter extends RecyclerView.Adapter<CategoryGridAdapter$TileHolder> {
    public final Context context;
    public List items = new ArrayList();
    /**
     * Requested tile size in pixels; zero or less makes binding fall back to 48dp.
     */
    public int tileSize;
    public boolean editMode;
    public DragTouchHelper dragController;
    /**
     * TileDragListener cancels and clears this once the finger passes the drag slop, and clears it
     * on up or cancel.
     */
    public BillingController pendingPress;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, written by TileDragListener to measure how
     * far the finger has moved.
     */
    public float touchDownX;
    public float touchDownY;
    public ItemRemovalHandler dropTarget;
    /**
     * Upper bound on tile width in pixels; zero or less turns off the clamp in onBindViewHolder.
     */
    public int maxTileWidth;
    public ItemRemovalHandler reorderTarget;
    public ItemRemovalHandler overflowTarget;

    public CategoryGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rounds rather than truncates, so 7dp at density 2.625 gives 18px (18.375 rounded).
     */
    public int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Out-of-range indexes are ignored. Swapping one step at a time shifts everything between the
     * two positions by one, so moving 0 to 3 in [A,B,C,D] gives [B,C,D,A], which is what
     * notifyItemMoved reports.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= items.size() || toPosition >= items.size()) {
            return;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Holds the given list itself, so the caller's later changes alter the grid; null becomes an
     * empty list.
     */
    public void setItems(ArrayList list) {
        if (list == null) {
            items = new ArrayList();
        } else {
            items = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CategoryGridAdapter$TileHolder holder, int position) {
        TileView tile = holder.tile;
        AppFolderItem item = (AppFolderItem) items.get(position);
        CategoryGridAdapter adapter = tile.adapter;
        CategoryGridAdapter gridAdapter = adapter;
        int sidePad = gridAdapter.dpToPx(7);
        int tileSize = gridAdapter.tileSize;
        if (tileSize <= 0) {
            tileSize = gridAdapter.dpToPx(48);
        }
        Context context = gridAdapter.context;
        int iconPx = StringUtils.computeTileSize(context, tileSize);
        // With a width cap the icon is limited to the cap minus the larger of 7dp and 12dp, but
        // never below 32dp; at density 2 a 150px cap leaves 126px, so a 140px icon shrinks to
        // 126px.
        if (gridAdapter.maxTileWidth > 0) {
            int maxContentW = gridAdapter.maxTileWidth - Math.max(sidePad, gridAdapter.dpToPx(12));
            int minTile = gridAdapter.dpToPx(32);
            iconPx = Math.max(minTile, Math.min(iconPx, maxContentW));
        }

        // The cell is square, icon plus the 7dp pad, so a 126px icon at density 2 gives a 140px
        // cell.
        int itemW = iconPx + sidePad;
        int itemH = iconPx + sidePad;

        com.google.android.material.imageview.ShapeableImageView iconView;
        android.widget.TextView labelView;
        View container = tile.container;
        container.setLayoutParams(new android.widget.LinearLayout.LayoutParams(itemW, itemH));

        android.widget.RelativeLayout.LayoutParams iconParams = new android.widget.RelativeLayout.LayoutParams(iconPx, iconPx);
        iconView = tile.icon;
        iconView.setLayoutParams(iconParams);
        android.widget.RelativeLayout.LayoutParams iconLp = (android.widget.RelativeLayout.LayoutParams) iconView.getLayoutParams();
        iconLp.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
        ThemeUtils.styleIcon(gridAdapter.context, iconView);
        ThemeUtils.resetIcon(iconView);
        // A tile without a user serial passes a null user handle to the icon load.
        android.os.UserHandle tileUser = (item.userSerial != null) ? ThemeUtils.resolveUserHandle(gridAdapter.context, item.userSerial) : null;
        String iconPackName = ThemeUtils.getIconPackName(gridAdapter.context);
        ThemeUtils.loadAppIcon(gridAdapter.context, item.packageName, item.className, iconPackName, tile.icon, tileUser);
        String packName = ThemeUtils.getIconPackName(gridAdapter.context);
        // Icons get 0.9 alpha when the icon pack name is empty or default_app, full opacity
        // otherwise.
        if (packName.isEmpty() || packName.equalsIgnoreCase("default_app")) {
            iconView.setAlpha(0.9f);
        } else {
            iconView.setAlpha(1.0f);
        }

        IconLoader2.updateBadgeForIcon(iconView, item.packageName);

        // In edit mode both notification badge views are hidden (8 is View.GONE).
        if (gridAdapter.editMode) {
            View wavyBadge = container.findViewById(R.id.notification_badge);
            if (wavyBadge != null) wavyBadge.setVisibility(8);
            View arcView = container.findViewById(R.id.notification_badge_arc);
            if (arcView != null) arcView.setVisibility(8);
        }

        labelView = tile.label;
        labelView.setText(item.label);
        labelView.setTextColor(ThemeUtils.getTextColor(gridAdapter.context));
        IconSize size = LauncherHelpers.getLabelSizePreset(gridAdapter.context);
        // Unit 2 is scaled pixels, so the 10sp base is multiplied by the preset's scale.
        labelView.setTextSize(2, 10.0f * size.scale);
        LauncherHelpers.applyLabelPreferences(labelView);
        // Alpha, translation and visibility are reset because a drag may have left this reused
        // tile invisible.
        tile.setAlpha(1.0f);
        tile.setTranslationY(0.0f);
        tile.setVisibility(0);
        android.widget.ImageView removeIconVal = tile.removeButton;
        // The remove button and its listener exist only in edit mode; outside it the listener is
        // cleared so a reused view cannot trigger removal.
        removeIconVal.setVisibility(gridAdapter.editMode ? 0 : 8);
        removeIconVal.setOnClickListener(gridAdapter.editMode ? new TileClickListener(tile, item, 0) : null);
        tile.setEditMode(gridAdapter.editMode);
        tile.setOnClickListener(new TileClickListener(tile, item, 1));
        // TileDragListener returns false, so the click and long-click listeners still receive the
        // same touches.
        tile.setOnTouchListener(new TileDragListener(tile, item, holder));
        tile.setOnLongClickListener(new TileLongClickListener(tile, 0, item));
    }

    @Override
    public CategoryGridAdapter$TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TileView tile = new TileView(this, context);
        return new CategoryGridAdapter$TileHolder(tile);
    }

    @Override
    public void onViewRecycled(CategoryGridAdapter$TileHolder holder) {
        super.onViewRecycled(holder);
        TileView tile = holder.tile;
        tile.setEditMode(false);
    }
}

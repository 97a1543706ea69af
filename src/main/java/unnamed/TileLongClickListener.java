package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Long press on a category grid tile: the app menu opens next to it, with Remove taking the app
 * out of the category. It stays the grid's pending press, so moving the finger on closes it and
 * starts a drag (TileDragListener).
 */
public final class TileLongClickListener implements View.OnLongClickListener {
    public final TileView tile;
    public final int kind;
    public final AppFolderItem item;

    public TileLongClickListener(TileView tile, int kind, AppFolderItem item) {
        this.tile = tile;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        Context context = tile.getContext();
        if (!(context instanceof Activity)) return false;
        tile.adapter.pendingPress = AppMenuUtils.buildAppMenu((Activity) context, tile, 0,
                tile.adapter.touchDownX, tile.adapter.touchDownY, item.packageName, item.className, "",
                new TileClickListener(tile, item, 0), false, null);
        return true;
    }
}

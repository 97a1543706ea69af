package unnamed;

import android.content.Context;
import android.os.UserHandle;
import android.view.View;

/**
 * A category grid tile. Kind 0 is its remove button (and the Remove of its app menu, as run()):
 * the app leaves the shown category. Kind 1 is a tap on the tile: it launches the app, except in
 * edit mode.
 */
public final class TileClickListener implements View.OnClickListener, Runnable {
    public final TileView tile;
    public final AppFolderItem item;
    public final int kind;

    public TileClickListener(TileView tile, AppFolderItem item, int kind) {
        this.tile = tile;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                run();
                return;
            default:
                if (tile.adapter.editMode) return;
                Context context = tile.getContext();
                UserHandle user = item.userSerial != null ? ThemeUtils.resolveUserHandle(context, item.userSerial) : null;
                AppUiUtils.launchApp(context, item.packageName, item.className, user, tile);
        }
    }

    @Override
    public final void run() {
        ItemRemovalHandler handler = tile.adapter.overflowTarget;
        if (handler != null) {
            handler.removeItem(item);
        }
    }
}

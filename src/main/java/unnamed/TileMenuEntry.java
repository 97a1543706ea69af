package unnamed;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * One row of a tile menu (TileMenuBuilder): an item, chip, info line or divider with its label,
 * icon and action, or a strip/grid row (types 7 and 8) holding child entries.
 */
public final class TileMenuEntry {
    public final int type;
    public final String label;
    public final Drawable icon;
    public final Runnable action;
    public final List children;

    public TileMenuEntry(int type, String label, Drawable icon, Runnable action) {
        this.type = type;
        this.label = label;
        this.icon = icon;
        this.action = action;
        this.children = null;
    }

    public TileMenuEntry(int type, List children) {
        this.type = type;
        this.label = null;
        this.icon = null;
        this.action = null;
        this.children = children;
    }
}

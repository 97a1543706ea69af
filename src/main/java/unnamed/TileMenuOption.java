package unnamed;

import android.graphics.drawable.Drawable;

/** Holds one entry for a strip or grid row; TileMenuBuilder.extractEntryValues unwraps them. */
public final class TileMenuOption {
    public final TileMenuEntry value;

    public TileMenuOption(TileMenuEntry value) {
        this.value = value;
    }

    public static TileMenuOption create(Drawable icon, String label, Runnable action) {
        return new TileMenuOption(new TileMenuEntry(TileMenuBuilder.TYPE_ITEM, label, icon, action));
    }
}

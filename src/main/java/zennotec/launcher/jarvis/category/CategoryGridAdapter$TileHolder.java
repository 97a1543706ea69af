/*
 * Keeps the category grid's TileView as a typed field, so binding code reaches the tile without
 * casting itemView.
 */
package zennotec.launcher.jarvis.category;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.TileView;

/** Holds one category grid tile. */
public final class CategoryGridAdapter$TileHolder extends RecyclerView.ViewHolder {
    public final TileView tile;

    public CategoryGridAdapter$TileHolder(TileView tile) {
        super(tile);
        this.tile = tile;
    }
}

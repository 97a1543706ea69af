/*
 * Runnable that holds four quarter bitmaps, a context and an id, and on run passes them unchanged
 * to helper.applyTiles. The handoff can then be posted to another thread as a single task.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** Delivers the four wallpaper quarters to their helper. */
public final class TileApplyTask implements Runnable {
    public final TileWallpaperHelper helper;
    public final Bitmap topLeft, topRight, bottomLeft, bottomRight;
    public final Context context;
    public final int id;

    public TileApplyTask(TileWallpaperHelper helper, Bitmap topLeft, Bitmap topRight, Bitmap bottomLeft,
                         Bitmap bottomRight, Context context, int id) {
        this.helper = helper;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.context = context;
        this.id = id;
    }

    @Override
    public void run() {
        // The helper gets the very bitmap objects given to the constructor, in the same order.
        helper.applyTiles(topLeft, topRight, bottomLeft, bottomRight, context, id);
    }
}

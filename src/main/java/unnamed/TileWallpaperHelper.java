package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** Takes the four quarters of a wallpaper that TaskRunnable mode 3 cut, on the main thread. */
public interface TileWallpaperHelper {
    void applyTiles(Bitmap topLeft, Bitmap topRight, Bitmap bottomLeft, Bitmap bottomRight, Context context, int id);
}

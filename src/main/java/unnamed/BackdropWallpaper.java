/*
 * Draws the drawable into a new ARGB bitmap of the given size and hands that bitmap to
 * WallpaperManager for the system wallpaper, logging any failure instead of throwing.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;

/** Sets a theme's backdrop drawable, drawn at the given size, as the home screen wallpaper. */
public final class BackdropWallpaper {
    public static void apply(Context context, Drawable drawable, int width, int height) {
        // A null drawable or a zero or negative size returns before any bitmap is made, since
        // createBitmap rejects non-positive sizes.
        if (drawable == null || width <= 0 || height <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
        } catch (IOException | RuntimeException e) {
            Log.w("ThemeBackdropWallpaper", "Could not set the backdrop", e);
        }
    }
}

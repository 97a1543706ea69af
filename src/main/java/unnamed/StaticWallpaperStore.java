/*
 * Static helpers for the static wallpaper: clearing its active flag in preferences and decoding an
 * image file scaled down by a power of two. The class also creates a single-thread executor when
 * it loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class StaticWallpaperStore
{
    public static final ExecutorService executor;
    
    static {
        executor = Executors.newSingleThreadExecutor();
    }
    
    /**
     * A null context is ignored; otherwise static_wallpaper_active is set to false, written in the
     * background by apply().
     */
    public static void clearStaticWallpaperFlag(final Context context) {
        if (context == null) {
            return;
        }
        // "Mypref" is the app's preference file (MyApplication.getPrefs).
        context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putBoolean("static_wallpaper_active", false).apply();
    }
    
    /**
     * Returns null for a null, missing, non-regular or empty file and for any decode exception or
     * OutOfMemoryError; a maxSize of 0 or less decodes at full size.
     */
    public static Bitmap decodeSampledBitmap(final File file, final int maxSize) {
        if (file == null || !file.isFile() || file.length() == 0L) {
            return null;
        }
        try {
            if (maxSize <= 0) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            int sampleSize = 1;
            // This bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            final int max = Math.max(options.outWidth, options.outHeight);
            // largest power of two that keeps the longer side at or above maxSize
            while (true) {
                // Example: longer side 4000 and maxSize 1000: 4000/2 = 2000 and 4000/4 = 1000 both
                // stay at or above 1000, 4000/8 = 500 stops the loop, so sampleSize is 4. An image
                // already smaller than maxSize keeps 1.
                final int next = sampleSize * 2;
                if (max / next < maxSize) {
                    break;
                }
                sampleSize = next;
            }
            final BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sampleSize;
            options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options2);
        }
        catch (Exception | OutOfMemoryError e) {
            Log.e("StaticWallpaperStore", "decodeSource failed", e);
            return null;
        }
    }
}

/*
 * Renders an app's launcher icon into a size by size ARGB bitmap with a SRC_IN filter, so every
 * opaque pixel takes the tint colour and transparency is kept, giving a one-colour silhouette. The
 * three IconCache collections share the cache key. Success stores the bitmap, failure records the
 * key, and either way the key leaves pending so readers see a settled state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads one app's icon for the status bar off the main thread: drawn at size px, tinted, stored in
 * IconCache (or marked failed); then the bar is asked to redraw.
 */
public final class IconLoader implements Runnable {
    public final Context context;
    public final String packageName;
    public final int size;
    public final int tint;
    public final String cacheKey;
    public final Runnable onLoaded;

    public IconLoader(Context context, String packageName, int size, int tint, String cacheKey, Runnable onLoaded) {
        this.context = context;
        this.packageName = packageName;
        this.size = size;
        this.tint = tint;
        this.cacheKey = cacheKey;
        this.onLoaded = onLoaded;
    }

    @Override
    public void run() {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The drawable is stretched to fill the bitmap whatever its intrinsic size; for
            // example, size 48 draws it into 48 by 48.
            icon.setBounds(0, 0, size, size);
            icon.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
            icon.draw(canvas);
            IconCache.cache.put(cacheKey, bitmap);
        } catch (Exception e) {
            IconCache.failed.add(cacheKey);
        } finally {
            IconCache.pending.remove(cacheKey);
        }
        // The callback is posted to the main thread after failures too, so the bar redraws and can
        // see the failed mark.
        if (onLoaded != null) new Handler(Looper.getMainLooper()).post(onLoaded);
    }
}

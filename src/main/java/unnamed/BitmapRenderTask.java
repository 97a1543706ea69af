package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;

import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;

/**
 * Draws a wallpaper through a filter off the main thread.
 * <ul>
 * <li>Preview form (StaticWallpaperPreviewActivity, bitmap, filter, strength, token): the preview
 * picture with the chosen filter; shown on the main thread only while token is still the
 * activity's latest (lastPreviewSize), so a quick run of slider moves shows only the last one.</li>
 * <li>Wallpaper form (context, width, height, ImageFilter, strength): the applied static wallpaper
 * again, from its kept source (files/wallpaper_source/static_source.jpg) at screen size, through
 * the filter, as the system wallpaper (a theme colour change re-tints it).</li>
 * </ul>
 */
public final class BitmapRenderTask implements Runnable {
    private final StaticWallpaperPreviewActivity activity;
    private final Bitmap source;
    private final int filterMode;
    private final int token;
    private final Context context;
    private final int width;
    private final int height;
    private final ImageFilter filter;
    private final int strength;

    public BitmapRenderTask(StaticWallpaperPreviewActivity activity, Bitmap source, int filterMode, int strength, int token) {
        this.activity = activity;
        this.source = source;
        this.filterMode = filterMode;
        this.strength = strength;
        this.token = token;
        this.context = activity;
        this.width = 0;
        this.height = 0;
        this.filter = null;
    }

    public BitmapRenderTask(Context context, int width, int height, ImageFilter filter, int strength) {
        this.activity = null;
        this.source = null;
        this.filterMode = 0;
        this.token = 0;
        this.context = context;
        this.width = width;
        this.height = height;
        this.filter = filter;
        this.strength = strength;
    }

    @Override
    public void run() {
        if (activity != null) {
            renderPreview();
        } else {
            renderWallpaper();
        }
    }

    private void renderPreview() {
        final Bitmap filtered;
        try {
            filtered = StaticPreviewClickListener.applyFilter(activity, source, filterMode, strength);
        } catch (RuntimeException e) {
            Log.w("BitmapRenderTask", "filter preview failed", e);
            return;
        }
        activity.mainHandler.post(() -> {
            if (token != activity.lastPreviewSize || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.previewImage.setImageBitmap(filtered);
        });
    }

    private void renderWallpaper() {
        File sourceFile = new File(new File(context.getFilesDir(), "wallpaper_source"), "static_source.jpg");
        Bitmap picture = StaticWallpaperStore.decodeSampledBitmap(sourceFile, Math.max(width, height));
        if (picture == null || filter == null) {
            return;
        }
        try {
            WallpaperManager.getInstance(context).setBitmap(filter.apply(picture, strength));
        } catch (Exception e) {
            Log.w("BitmapRenderTask", "re-applying the static wallpaper failed", e);
        }
    }
}

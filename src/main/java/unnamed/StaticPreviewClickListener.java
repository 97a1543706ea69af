/*
 * Handles the static wallpaper preview's taps by kind: back, delete, or apply. Apply runs in three
 * steps. On the main thread it disables the button, shows progress, stores the filter choice and
 * captures the file, preview bitmap and filter values. On the activity's executor it decodes the
 * picture, filters it and hands it to WallpaperManager. A post to mainHandler then hides progress
 * and either restores the button or records the wallpaper as active and closes.
 */
package unnamed;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;

import java.io.File;

/**
 * The static preview's buttons. 0 back. 1 Apply: the picture, at screen size and with the chosen
 * filter, becomes the system wallpaper (WallpaperManager), the filter choice is kept, and the home
 * screen shows the wallpaper. 2 Delete an own photo.
 */
public final class StaticPreviewClickListener implements View.OnClickListener {
    public final StaticWallpaperPreviewActivity activity;
    public final int kind;

    public StaticPreviewClickListener(StaticWallpaperPreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final StaticWallpaperPreviewActivity a = this.activity;
        // Any kind other than 0 and 2 takes the apply path, not only kind 1.
        switch (this.kind) {
            case 0:
                a.finish();
                return;
            case 2:
                if (a.localPath != null) {
                    new TaskRunnable2(a, 5, a.localPath).run();
                }
                return;
            default:
                // stopRequested also serves as an in-progress guard, so a second tap while a set
                // is running returns here; with no bitmap loaded there is nothing to apply.
                if (a.bitmap == null || a.stopRequested) {
                    return;
                }
                a.setApplyEnabled(false);
                a.progressBar.setVisibility(View.VISIBLE);
                // Set so onDestroy lets this task finish instead of interrupting it.
                a.stopRequested = true;
                // The filter values are read once here, so the background task uses the settings
                // at tap time even if they change while it runs.
                final int mode = a.filterMode;
                final int strength = a.filterStrength;
                // The filter choice is stored before the wallpaper is set, so it stays saved even
                // when setting fails.
                MyApplication.getPrefs(a).edit().putInt("static_wallpaper_filter", mode).putInt("static_wallpaper_filter_strength", strength).apply();
                final File source = a.localFile;
                final Bitmap preview = a.bitmap;
                a.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean ok;
                        try {
                            // The longer screen side is the size handed to the sampled decode, for
                            // example 2400 on a 1080 x 2400 display.
                            int size = Math.max(a.getResources().getDisplayMetrics().widthPixels, a.getResources().getDisplayMetrics().heightPixels);
                            // Without a local file, or when the decode gives null, the already
                            // loaded preview bitmap is filtered instead.
                            Bitmap full = source != null ? StaticWallpaperStore.decodeSampledBitmap(source, size) : null;
                            WallpaperManager.getInstance(a).setBitmap(applyFilter(a, full != null ? full : preview, mode, strength));
                            ok = true;
                        } catch (Exception e) {
                            Log.e("StaticWallPreview", "set wallpaper failed", e);
                            ok = false;
                        }
                        final boolean done = ok;
                        // Views may only be touched on the main thread, so the result is posted
                        // back through mainHandler.
                        a.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                a.progressBar.setVisibility(View.GONE);
                                if (!done) {
                                    // Clearing stopRequested lets a later tap try again, since the
                                    // guard above returns while it is true.
                                    a.stopRequested = false;
                                    a.setApplyEnabled(true);
                                    Toast.makeText(a, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The active flag and background mode 2 are stored only after
                                // success, so a failed set leaves the stored background mode
                                // unchanged.
                                MyApplication.getPrefs(a).edit().putBoolean("static_wallpaper_active", true).apply();
                                MainActivity.saveBackgroundMode(a, 2);
                                Toast.makeText(a, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
                                a.finish();
                            }
                        });
                    }
                });
        }
    }

    /**
     * The duotone filter: each pixel's brightness picks a colour between the filter's dark and
     * light ends, mixed over the picture by strength (0 to 100). Filter 1 is no filter.
     */
    public static Bitmap applyFilter(StaticWallpaperPreviewActivity a, Bitmap source, int mode, int strength) {
        // Mode 1 or a strength of 0 or less skips the lookup; a mode without a swatch also returns
        // the source as it is.
        FilterSwatch swatch = mode == 1 || strength <= 0 ? null : ParcelWriter.findSwatch(a, mode);
        if (swatch == null) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Strength 100 gives mix 1, which is the full duotone; strength 50 gives mix 0.5, halfway
        // between the original and the duotone.
        float mix = strength / 100.0f;
        int dark = swatch.primaryColor;
        int light = swatch.secondaryColor;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Luminance uses the 0.299, 0.587 and 0.114 weights, scaled to 0..1. White gives 1 and
            // so the light colour; black gives 0 and so the dark colour.
            float lum = (Color.red(p) * 0.299f + Color.green(p) * 0.587f + Color.blue(p) * 0.114f) / 255.0f;
            int r = Math.round(Color.red(dark) + (Color.red(light) - Color.red(dark)) * lum);
            int g = Math.round(Color.green(dark) + (Color.green(light) - Color.green(dark)) * lum);
            int b = Math.round(Color.blue(dark) + (Color.blue(light) - Color.blue(dark)) * lum);
            // Alpha is kept from the source pixel. For example, a red of 200, a duotone red of 100
            // and mix 0.5 give 200 + (100 - 200) * 0.5 = 150.
            pixels[i] = Color.argb(Color.alpha(p),
                    Math.round(Color.red(p) + (r - Color.red(p)) * mix),
                    Math.round(Color.green(p) + (g - Color.green(p)) * mix),
                    Math.round(Color.blue(p) + (b - Color.blue(p)) * mix));
        }
        // A new ARGB_8888 bitmap is built from the edited array, so the source bitmap is left
        // unchanged.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}

/*
 * Stores and applies a wallpaper color filter for two wallpaper kinds, each with its own
 * preference keys and output file. Filter type and strength, plus a luminance range measured from
 * a bitmap, live in preferences. saveFilter and computeLuminanceRange both end in
 * applyToWallpaper, which writes those values and the swatch colors to the file as seven ints.
 * loadFilter reads that file back into a ThemeBundle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import zennotec.launcher.jarvis.MyApplication;

public final class WallpaperFilterSettings {
    public static final WallpaperFilterSettings VIDEO_FILTER = new WallpaperFilterSettings("jarvis_video_filter.txt", "video_wallpaper");
    public static final WallpaperFilterSettings PARALLAX_FILTER = new WallpaperFilterSettings("jarvis_parallax_filter.txt", "parallax_wallpaper");
    public final String fileName;
    public final String filterKey;
    public final String strengthKey;
    public final String lumMinKey;
    public final String lumMaxKey;

    public final int getFilter(Context ctx) {
        return ParcelWriter.normalizeFilter(MyApplication.getPrefs(ctx).getInt(this.filterKey, 1));
    }

    public final int getFilterStrength(Context ctx) {
        // Strength is clamped to 0 through 100 and defaults to 100, so a stored 150 reads as 100.
        return Math.max(0, Math.min(100, MyApplication.getPrefs(ctx).getInt(this.strengthKey, 100)));
    }

    public final void applyToWallpaper(Context ctx) {
        // A null context leaves the file unchanged.
        if (ctx != null) {
            ctx = ctx.getApplicationContext();
            int filter = getFilter(ctx);
            int filterStrength = getFilterStrength(ctx);
            FilterSwatch findSwatch = ParcelWriter.findSwatch(ctx, filter);
            // Filter 1, the default type, is always written with strength 0, whatever strength is
            // stored.
            int strength = filter == 1 ? 0 : filterStrength;
            // When no swatch exists for the filter, fixed fallback colors with the accent off are
            // written; loadFilter uses the same fallbacks when no file can be read.
            int primaryColor = findSwatch == null ? -16777216 : findSwatch.primaryColor;
            int secondaryColor = findSwatch == null ? -1 : findSwatch.secondaryColor;
            int accent = findSwatch != null && findSwatch.accentEnabled ? 1 : 0;
            // Array layout: filter, strength, primary color, secondary color, accent flag, then
            // minimum and maximum luminance in thousandths; loadFilter reads the same seven
            // positions.
            int[] iArr = new int[7];
            iArr[0] = filter;
            iArr[1] = strength;
            int lumMin = MyApplication.getPrefs(ctx).getInt(this.lumMinKey, 0);
            int lumMax = MyApplication.getPrefs(ctx).getInt(this.lumMaxKey, 1000);
            iArr[2] = primaryColor;
            iArr[3] = secondaryColor;
            iArr[4] = accent;
            iArr[5] = lumMin;
            iArr[6] = lumMax;
            ActivityRefresher.storeIntArray(ctx, this.fileName, iArr);
        }
    }

    public final ThemeBundle loadFilter(Context ctx) {
        int[] readIntArray = ActivityRefresher.readIntArray(ctx, 7, this.fileName);
        if (readIntArray == null) {
            return new ThemeBundle(1, 0, -16777216, -1, false, 0.0f, 1.0f);
        }
        float f = 1000.0f;
        // Luminance is stored in thousandths, so stored values of 250 and 750 give 0.25 and 0.75.
        float f2 = ((float) readIntArray[5]) / f;
        float f3 = ((float) readIntArray[6]) / f;
        // A range narrower than 0.001, such as two equal bounds, falls back to the full range from
        // 0 to 1.
        if (f3 - f2 < 0.001f) {
            f3 = 1.0f;
            f2 = 0.0f;
        }
        return new ThemeBundle(ParcelWriter.normalizeFilter(readIntArray[0]), Math.max(0, Math.min(100, readIntArray[1])), readIntArray[2], readIntArray[3], readIntArray[4] != 0, f2, f3);
    }

    public final void saveFilter(BaseActivity activity, int filterType, int filterStrength) {
        // Type and strength are normalized before they are stored, and the file is rewritten at
        // once so it matches the preferences.
        MyApplication.getPrefs(activity).edit().putInt(this.filterKey, ParcelWriter.normalizeFilter(filterType)).putInt(this.strengthKey, Math.max(0, Math.min(100, filterStrength))).apply();
        applyToWallpaper(activity);
    }

    public final void computeLuminanceRange(BaseActivity activity, Bitmap wallBmp) {
        if (activity != null) {
            int minOut1000 = 0;
            int maxOut1000 = 1000;
            // A null or recycled bitmap stores the defaults 0 and 1000, replacing any earlier
            // measurement.
            if (wallBmp != null && !wallBmp.isRecycled()) {
                int width = wallBmp.getWidth();
                int height = wallBmp.getHeight();
                float[] luminanceBounds;
                if (width > 0 && height > 0) {
                    int[] row = new int[width];
                    // A 2400-pixel-high image gives a step of 20 and 120 sampled rows; an image
                    // under 240 rows high gets a step of 1, so every row is read.
                    int step = Math.max(1, height / 120);
                    float maxLum = 0.0f;
                    float minLum = 1.0f;
                    // sample about 120 rows and every third pixel of each
                    for (int y = 0; y < height; y += step) {
                        wallBmp.getPixels(row, 0, width, 0, y, width, 1);
                        for (int x = 0; x < width; x += 3) {
                            int pixel = row[x];
                            // Weights of 0.299, 0.587 and 0.114 on red, green and blue sum to 1,
                            // so luma runs from 0 for black to 1 for white.
                            float lum = ((pixel & 0xff) * 0.114f + ((pixel >> 8 & 0xff) * 0.587f + (pixel >> 16 & 0xff) * 0.299f))
                                    / 255.0f;
                            if (lum < minLum) {
                                minLum = lum;
                            }
                            if (lum > maxLum) {
                                maxLum = lum;
                            }
                        }
                    }
                    if (maxLum <= minLum) {
                        luminanceBounds = new float[]{0.0f, 1.0f};
                    } else {
                        luminanceBounds = new float[]{minLum, maxLum};
                    }
                } else {
                    luminanceBounds = new float[]{0.0f, 1.0f};
                }
                int roundedMin = Math.round(luminanceBounds[0] * 1000.0f);
                int roundedMax = Math.round(luminanceBounds[1] * 1000.0f);
                // Bounds are rounded to thousandths, so 0.1234 and 0.8766 become 123 and 877; a
                // rounded range under 1 keeps the defaults 0 and 1000.
                if (roundedMax - roundedMin >= 1) {
                    maxOut1000 = roundedMax;
                    minOut1000 = roundedMin;
                }
            }
            MyApplication.getPrefs(activity).edit().putInt(this.lumMinKey, minOut1000).putInt(this.lumMaxKey, maxOut1000).apply();
            applyToWallpaper(activity);
        }
    }

    public WallpaperFilterSettings(String fileName, String prefix) {
        this.fileName = fileName;
        // Keys are the prefix plus a suffix, so VIDEO_FILTER uses video_wallpaper_filter,
        // video_wallpaper_filter_strength, video_wallpaper_lum_min and video_wallpaper_lum_max.
        this.filterKey = prefix.concat("_filter");
        this.strengthKey = prefix.concat("_filter_strength");
        this.lumMinKey = prefix.concat("_lum_min");
        this.lumMaxKey = prefix.concat("_lum_max");
    }
}

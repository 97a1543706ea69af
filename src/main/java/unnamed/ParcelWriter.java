package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Wallpaper filters (1 none, 2 theme colours, 3 mono, 4 noir, 5 sepia, 6 HUD cyan: each maps the
 * image's brightness onto a dark and a light colour), the user's own video clips (files in
 * filesDir/own_videos with a .jpg thumbnail beside each), and the keyboard screen's analytics.
 */
public final class ParcelWriter {

    /** Whether the keyboard's first-use event was sent in this process. */
    public static boolean sent;

    private static final int FILTER_COUNT = 6;

    private ParcelWriter() { }

    // ----- filters -------------------------------------------------------------------------

    /** A stored filter number as a valid filter; anything else is 1 (none). */
    public static int normalizeFilter(int filter) {
        return filter >= 1 && filter <= FILTER_COUNT ? filter : 1;
    }

    public static int toFilterId(int stored) { return normalizeFilter(stored); }

    public static int toFilterMode(int stored) { return normalizeFilter(stored); }

    /** The dark and light ends of the filter; null for none. */
    public static FilterSwatch findSwatch(Context context, int filter) {
        switch (normalizeFilter(filter)) {
            case 2: return new FilterSwatch(ColorUtils.blend(0.7f, ThemeUtils.getPrimaryColor(context) | 0xFF000000, 0xFF000000),
                    ThemeUtils.getSecondaryColor(context) | 0xFF000000, true);
            case 3: return new FilterSwatch(0xFF000000, 0xFFFFFFFF, false);
            case 4: return new FilterSwatch(0xFF050505, 0xFF9E9E9E, false);
            case 5: return new FilterSwatch(0xFF2B1B0E, 0xFFF3E0C0, false);
            case 6: return new FilterSwatch(0xFF001014, 0xFF00E5FF, true);
            default: return null;
        }
    }

    /** The filter that draws the image through its swatch; null for none. */
    public static ImageFilter createFilter(Context context, int filter) {
        final FilterSwatch swatch = findSwatch(context, filter);
        if (swatch == null) return null;
        return (source, strength) -> duotone(source, swatch, Math.max(0, Math.min(100, strength)) / 100f);
    }

    private static Bitmap duotone(Bitmap source, FilterSwatch swatch, float mix) {
        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float lum = (0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)) / 255f;
            int mapped = ColorUtils.blend(lum, swatch.primaryColor, swatch.secondaryColor);
            int out = ColorUtils.blend(mix, c | 0xFF000000, mapped);
            px[i] = (c & 0xFF000000) | (out & 0x00FFFFFF);
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    // ----- own video clips -----------------------------------------------------------------

    /** The folder of the user's own clips. */
    public static File getOwnVideoDir(Context context) {
        File dir = new File(context.getFilesDir(), "own_videos");
        if (!dir.isDirectory()) dir.mkdirs();
        return dir;
    }

    public static File getOwnVideosDir(Context context) { return getOwnVideoDir(context); }

    /** Own clips carry ids that start with "own_". */
    public static boolean isOwnClipId(String id) {
        return id != null && id.startsWith("own_");
    }

    /** The thumbnail beside a clip: same name, ".jpg". */
    public static File getThumbnailFile(File clip) {
        String name = clip.getName();
        int dot = name.lastIndexOf('.');
        return new File(clip.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
    }

    /** Writes a frame from the start of the clip as a JPEG; false when none could be read. */
    public static boolean createThumbnail(File clip, File thumbnail) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(clip.getPath());
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) return false;
            try (FileOutputStream out = new FileOutputStream(thumbnail)) {
                return frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
        } catch (RuntimeException | IOException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) { }
        }
    }

    /** The library entry of a clip file: id "own_" + file name, the video and its thumbnail. */
    public static OwnVideoClip loadClip(File clip) {
        if (clip == null || !clip.isFile()) return null;
        String name = clip.getName();
        int dot = name.lastIndexOf('.');
        return new OwnVideoClip("own_" + (dot > 0 ? name.substring(0, dot) : name), clip, getThumbnailFile(clip));
    }

    // ----- keyboard analytics --------------------------------------------------------------

    public static String boolToString(boolean value) { return value ? "true" : "false"; }

    public static String normalizePinned(boolean pinned) { return boolToString(pinned); }

    /** The app language code the keyboard follows. */
    public static String currentLanguage(Context context) { return LocaleUtil.getAppLocale(context).getLanguage(); }

    public static String getLanguage(Context context) { return currentLanguage(context); }

    public static void logEvent(Context context, String name, Bundle params) { AnalyticsLogger.logEvent(context, name, params); }

    public static void showPrime(Context context) { ThemeUtils.openPrime(context); }
}

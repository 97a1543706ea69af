package unnamed;

import android.graphics.Color;

/**
 * Colour arithmetic of the launcher's views: alpha changes and two-colour blends, plus the
 * AndroidX colour helpers under the names the code calls.
 */
public final class ColorUtils {

    private ColorUtils() { }

    /** The colour with the given alpha (0..255). */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }

    /** The colour with the given alpha fraction (0..1). */
    public static int withAlpha(float alpha, int color) {
        return withAlpha(color, Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f));
    }

    public static int applyAlpha(int color, int alpha) { return withAlpha(color, alpha); }

    public static int setAlphaComponent(int color, int alpha) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
    }

    /** Mixes ratio of {@code to} into {@code from}, alpha included. */
    public static int blend(float ratio, int from, int to) {
        float inv = 1f - ratio;
        return Color.argb(
                Math.round(Color.alpha(from) * inv + Color.alpha(to) * ratio),
                Math.round(Color.red(from) * inv + Color.red(to) * ratio),
                Math.round(Color.green(from) * inv + Color.green(to) * ratio),
                Math.round(Color.blue(from) * inv + Color.blue(to) * ratio));
    }

    /** The foreground colour laid over the background. */
    public static int compositeColors(int foreground, int background) {
        return androidx.core.graphics.ColorUtils.compositeColors(foreground, background);
    }

    public static double calculateLuminance(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color);
    }
}

package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.graphics.Typeface;
import android.os.PowerManager;

import unnamed.LowPowerUtil;
import unnamed.DisplaySettings;
import unnamed.ThemeUtils;

/**
 * Theming hooks for the news screen, mostly delegating to the launcher's
 * shared theme ({@link ThemeUtils}).
 */
final class NewsTheme {

    private NewsTheme() {}

    public static int surface(Context ctx) {
        // Fixed colors that ignore ctx, so they do not follow the launcher theme.
        return 0xFF0A0E14;
    }

    public static int surfaceRaised(Context ctx) {
        return 0xFF181D26;
    }

    /** The live accent color. */
    public static int accent(Context ctx) {
        return ThemeUtils.accentColor(ctx);
    }

    /** Body typeface. */
    public static Typeface font(Context ctx) {
        return ThemeUtils.bodyFont(ctx);
    }

    /** Primary content ink. */
    public static int ink(Context ctx) {
        return ThemeUtils.textColor(ctx);
    }

    /** De-emphasized ink — labels, meta, timestamps. */
    public static int inkDim(Context ctx) {
        // Replaces ink's alpha rather than scaling it. 0.62 × 255 = 158.1, rounded to 158 (0x9E).
        return withAlpha(ink(ctx), 0.62f);
    }

    /**
     * Whether decorative motion on this screen may run. Requires the in-app
     * animations setting to be on, the OS power-save mode to be off and the
     * launcher's low-power check to be false; any failure means no motion.
     */
    public static boolean animate(Context ctx) {
        // With no context, motion is off.
        if (ctx == null) return false;
        try {
            if (!DisplaySettings.getInstance(ctx).isAnimationsEnabled()) return false;
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            if (pm != null && pm.isPowerSaveMode()) return false;
            return !LowPowerUtil.isLowPowerMode(ctx);
        } catch (Exception ignored) {
            return false;
        }
    }

    public static int withAlpha(int color, float alpha) {
        // Overwrites the color's alpha byte. For example, 0.5 gives round(127.5) = 128 (0x80).
        // alpha is expected in 0..1.
        return (color & 0x00FFFFFF) | (Math.round(alpha * 255f) << 24);
    }
}

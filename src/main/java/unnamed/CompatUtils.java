package unnamed;

import android.content.Context;
import android.os.UserHandle;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import zennotec.launcher.jarvis.MyApplication;

/**
 * The derived colours of the current look (outline, ripple, surface variant, border, overlay,
 * divider), the settings "new" pills, and a few AndroidX calls under the names the code uses.
 */
public final class CompatUtils {

    private CompatUtils() { }

    public static int getBaseColor(Context context) { return ThemeUtils.getBaseColor(context); }

    public static int getBackgroundColor(Context context) { return ThemeUtils.getSurfaceColor(context); }

    public static int getOutlineColor(Context context) { return ColorUtils.withAlpha(ThemeUtils.getAccentColor(context), 150); }

    public static int getRippleColor(Context context) { return ColorUtils.withAlpha(ThemeUtils.getAccentColor(context), 70); }

    public static int getBorderColor(Context context) { return ColorUtils.withAlpha(ThemeUtils.getAccentColor(context), 110); }

    public static int getDividerColor(Context context) { return ThemeUtils.getDividerColor(context); }

    /** A panel colour a little darker (Night, Dawn) or lighter (Day) than the surface. */
    public static int getSurfaceVariantColor(Context context) {
        return ColorUtils.withAlpha(ThemeUtils.getSurfaceColor(context), 200);
    }

    /** The scrim laid under home overlays. */
    public static int getOverlayColor(Context context) {
        return ColorUtils.withAlpha(ThemeUtils.getSurfaceColor(context), 0x99);
    }

    /** A "new" pill shows until the user has opened that setting ("SETTINGS_NEW_TAG_DISMISSED_" + tag). */
    public static boolean shouldShowNewTag(Context context, String tag) {
        return !MyApplication.getPrefs(context).getBoolean("SETTINGS_NEW_TAG_DISMISSED_" + tag, false);
    }

    public static boolean launchApp(Context context, String packageName, String className, UserHandle user, View anchor) {
        return AppUiUtils.launchApp(context, packageName, className, user, anchor);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        WindowCompat.setDecorFitsSystemWindows(window, fits);
    }
}

package zennotec.launcher.jarvis.themes;

import android.content.Context;

import java.io.File;

import unnamed.AppLockerUtils;
import unnamed.ThemeUtils;

/**
 * The premium-theme rules: where an installed theme lives, who may wear it (free themes
 * everyone, paid ones only with Prime), its backdrop and its line icons.
 */
public final class PremiumThemeLook {

    private PremiumThemeLook() { }

    /** filesDir/jarvis_themes/&lt;id&gt;. */
    public static File installedDir(Context context, JarvisTheme theme) {
        return new File(new File(context.getFilesDir(), "jarvis_themes"), String.valueOf(theme.getId()));
    }

    /** A free theme, or any theme with the stored Prime entitlement. */
    public static boolean isEntitled(Context context, JarvisTheme theme) {
        return theme != null && (!theme.isPaid() || ThemeUtils.isPremium(context));
    }

    public static boolean isPanorama(Theme theme) {
        return theme != null && theme.skin != null && theme.skin.panorama != null;
    }

    /** The image a theme on trial shows behind home: its panorama, else its wallpaper. */
    public static String tryOnBackdrop(Theme theme) {
        if (theme == null) return null;
        if (isPanorama(theme)) return theme.skin.panorama;
        return theme.assets != null ? theme.assets.wallpaper : null;
    }

    public static boolean wantsLineIcons(JarvisTheme theme) {
        return theme != null && theme.wantsLineIcons();
    }

    /** The line icons are offered when the theme wants them and they are not worn yet. */
    public static boolean shouldOfferLineIcons(Context context, JarvisTheme theme) {
        return wantsLineIcons(theme) && !"jarvis_pack".equals(AppLockerUtils.getIconPack(context));
    }

    public static void wearLineIcons(Context context, boolean notify) {
        AppLockerUtils.getInstance(context).applyIconPack("jarvis_pack", notify);
    }
}

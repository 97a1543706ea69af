package zennotec.launcher.jarvis.themes.synthwave;

import android.content.Context;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.ToneThemeManager;

import unnamed.PrefsUtils;
import unnamed.ThemeUtils;

/**
 * Synthwave is a family of {@link JarvisTone jarvis tones} whose tone ids carry the
 * {@link SynthwaveThemes#ID_PREFIX} prefix, so {@link #active(Context)} finds the running theme
 * through the tone manager.
 */
public final class Synthwave {

    private static final String KEY_GLOW_ICONS = "synthwave_glow_icons";

    private Synthwave() {
    }

    /** The running synthwave theme accent, or {@code fallback} when synthwave isn't active. */
    public static int accent(Context context, int fallback) {
        JarvisTone theme = active(context);
        return theme != null ? theme.accent : fallback;
    }

    /** The synthwave theme currently running, or {@code null} when synthwave isn't the active look. */
    public static JarvisTone active(Context context) {
        if (context == null) return null;
        String side = ThemeUtils.getThemeKey(context);
        // A theme key other than null, "default" or "default_theme" means another look owns the
        // launcher, so synthwave reads as inactive even when the stored tone id is a synthwave
        // one.
        if (side != null && !"default".equals(side) && !"default_theme".equals(side)) return null;
        return SynthwaveThemes.find(ToneThemeManager.getActiveId(context));
    }

    /** Whether icons should use the synthwave glowing-tube treatment right now. */
    public static boolean glowIcons(Context context) {
        // The preference only takes effect while a synthwave tone is running; it survives
        // switching to another look.
        return isActive(context) && glowIconsPreferred(context);
    }

    /**
     * The user's "glowing icons" preference. Read independently of whether synthwave is currently
     * running, so it can be stored against a theme before that theme has been applied.
     */
    public static boolean glowIconsPreferred(Context context) {
        // With no context, this reports the same value as the stored default, so callers see "on"
        // either way.
        if (context == null) return true;
        return MyApplication.getPrefs(context).getBoolean(KEY_GLOW_ICONS, true);
    }

    /** Whether a synthwave theme is running. */
    public static boolean isActive(Context context) {
        return active(context) != null;
    }

    /** Stores the glowing-icons preference without applying it. */
    public static void setGlowIconsPreferred(Context context, boolean on) {
        PrefsUtils.putBoolean(context, KEY_GLOW_ICONS, on);
    }
}

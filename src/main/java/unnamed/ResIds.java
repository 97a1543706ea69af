package unnamed;

import android.content.Context;

import zennotec.launcher.jarvis.MyApplication;

/**
 * The badge look saved by the badge settings: the style ("classic", "jarvis", "minimal_dot" or
 * "none"; "jarvis" until one is picked) and the colour preset ("color1", "color2", "classic_red",
 * "white" or "custom"; "color1" until one is picked).
 */
public final class ResIds {
    /** The classic badge red, #E53935. */
    public static final int CLASSIC_RED = 0xFFE53935;

    private ResIds() {
    }

    public static String getBadgeStyle(Context context) {
        return MyApplication.getPrefs(context).getString("NOTI_BADGE_STYLE", "jarvis");
    }

    public static String getBadgeColorPreset(Context context) {
        return MyApplication.getPrefs(context).getString("NOTI_BADGE_COLOR_PRESET", "color1");
    }
}

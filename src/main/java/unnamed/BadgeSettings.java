package unnamed;

import android.content.Context;
import android.graphics.Color;

import zennotec.launcher.jarvis.MyApplication;

/** The notification badge look the user picked in the badge settings. */
public final class BadgeSettings {
    private BadgeSettings() {
    }

    /** "classic", "jarvis", "minimal_dot" or "none". */
    public static String getStyle(Context context) {
        return ResIds.getBadgeStyle(context);
    }

    /** The badge colour of the picked preset, as the badge settings show it. */
    public static int getColor(Context context) {
        switch (ResIds.getBadgeColorPreset(context)) {
            case "classic_red":
                return ResIds.CLASSIC_RED;
            case "white":
                return Color.WHITE;
            case "custom":
                return MyApplication.getPrefs(context).getInt("NOTI_BADGE_CUSTOM_COLOR_INT", ThemeUtils.getAccentColor(context));
            case "color2":
                return ThemeUtils.getSecondaryAccentColor(context);
            default:
                return ThemeUtils.getAccentColor(context);
        }
    }
}

package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import zennotec.launcher.jarvis.MyApplication;

/**
 * The same static look and settings helpers as {@link ThemeUtils}, under the name the live
 * background and widget code use, plus the readers only they call. The premium readers are
 * ThemeUtils' own.
 */
public class LauncherPrefs extends ThemeUtils {

    /** Writes the default look ("steel") and marks the theme colours as stored. */
    public static void applyDefaultThemeColors(Context context) {
        setTone(context, 0);
        setPrimeColor(context, 0xFF37729E);
        setSecondColor(context, 0xFF8493B5);
        setAccentColor(context, 0xFF8493B5);
        setTextColor(context, 0xFFF2F2F2);
        setPulseColor(context, pulseFor(0xFF8493B5));
        setBackColor(context, 0xFF37729E, true);
        MyApplication.getPrefs(context).edit().putString("jarvis_theme_colors", "steel").apply();
    }

    public static Typeface getBadgeTypeface(Context context) { return getTypeface(context); }

    public static String getHomeWidgetKey(Context context) { return getHomeWidget(context); }

    /** The cached temperature as "value//unit". */
    public static String getWeatherText(Context context) { return getTemperature(context); }

    public static boolean isTwelveHourClock(Context context) { return is12HourFormat(context); }

    /**
     * The widget gate's premium reader (IconLoader2.hasWidgetPreviewChanged, JOBS' "isWidgetLocked"):
     * with premium no home widget is locked, so nothing is left to preview before applying.
     */
    public static boolean isWidgetPreviewDisabled(Context context) {
        return isPremium(context);
    }

    public static boolean isLiveBackgroundEnabled(Context context) {
        return MyApplication.getPrefs(context).getBoolean("live_background_enabled", false);
    }

    public static void setLiveBackgroundEnabled(Context context, boolean on) {
        MyApplication.getPrefs(context).edit().putBoolean("live_background_enabled", on).apply();
    }

    public static void showUnlock(Context context) { openPrime(context); }
}

package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;

/**
 * The same static look and settings helpers as {@link ThemeUtils}, under the name some screens
 * use, plus the few readers only they call. The premium readers are ThemeUtils' own.
 */
public class NotificationFlags extends ThemeUtils {

    /** The icon the Jarvis pack decided on once it has loaded. */
    public static boolean loaded;
    /** True while a full-screen overlay covers the home pager. */
    public static boolean overlayVisible;

    public static boolean isPremiumUser(Context context) { return isPremium(context); }

    /**
     * The keyboard skin list's gate (ClickActionListener3): true when a pro skin may be saved and
     * applied, i.e. for Prime; otherwise the skin is only previewed.
     */
    public static boolean isProLocked(Context context) { return isPremium(context); }

    /** A restore is worth running while no entitlement is stored. */
    public static boolean checkRestoreEligible(Context context) { return !isPremium(context); }

    /** Notes the plan of an acknowledged purchase: continuous for the yearly subscription. */
    public static void markAcknowledged(Context context, boolean continuous) { setPrimeActive(context, continuous); }

    public static void applyAppFont(Context context, TextView view) { applyFont(context, view); }

    public static void applyPopupStyle(Context context, View view, float radiusDp) { applyStyle(context, view, radiusDp); }

    public static void tintView(Context context, TextView view) { applyTextStyle(context, view); }

    public static Typeface getFontTypeface(Context context) { return getTypeface(context); }

    public static int getTextColor(Context context, float alpha) { return withAlpha(alpha, getTextColor(context)); }

    public static int getSubtleColor(Context context) { return getDullColor(context); }

    public static int getForegroundColor(Context context) { return getForegroundColor(getThemeColor(context)); }

    public static int getGlowColor(int color) { return toGlowColor(color); }

    public static int getShadeMode(Context context) { return getTone(context); }

    public static boolean isDarkMode(Context context) { return getTone(context) != 2; }

    public static Drawable getToggleBackground(Context context) { return getButtonBackground(context); }

    public static int scaledPadding(Context context, int dp) { return dpToPx(context, dp); }

    public static int getGridSpan(Context context) { return getColumnCount(context); }

    /** Search results as a list (true) or grid. */
    public static boolean getResultsStyle(Context context) { return getListMode(context); }

    public static boolean areIconsHidden(Context context) { return isTextOnlyMode(context); }

    /** Loads the launcher font and look before a screen builds its views. */
    public static void initTheme(Context context) { getTypeface(context); }

    /** Drops icons cached under an older look. */
    public static void initIcons(Context context) { refreshColors(context); }

    public static String currentIconPack(Context context) { return getIconPack(context); }

    public static String resolveIconPack(Context context) { return getIconPack(context); }

    public static void setIconsChanged(Context context, boolean changed) { iconUpdatePending = changed; }

    public static boolean canHideShowcase(Context context) { return isShowcaseHideAllowed(context); }

    public static void recordClick(View view) { performHaptic(view); }

    /**
     * The status bar styles' gate (MiscUtils.shouldShowIndicator / getEffectiveStatusBarStyle):
     * the stored Prime entitlement.
     */
    public static boolean isNotificationEnabled(Context context) { return isPremium(context); }

    /** HUD motion runs unless the power saver is on. */
    public static boolean isWindowOpen(Context context) {
        return !MyApplication.getPrefs(context).getBoolean("power_saver_on", false);
    }

    /** The monogram drawn in the live core (OrbView, CORE_7), as ReactorSettingsHandler saves it. */
    public static String getTitle(Context context) { return getMonogramText(context); }

    /** The cached temperature as "value//unit". */
    public static String getWeatherInfo(Context context) { return getTemperature(context); }

    public static boolean readThemeFlag(Context context) {
        return MyApplication.getPrefs(context).getBoolean("theme_active", false);
    }

    public static String readWidgetState(Context context) { return getHomeWidget(context); }

    public static void applyWidgetPreview(Context context, String widgetKey) { setHomeWidget(context, widgetKey); }

    public static int getJarvisIconSize(Context context) { return getReactorSize(context); }

    /** Stores the hero icon, e.g. ("TAG_JARVIS_GALLERY", uri). */
    public static void putString(Context context, String tag, String value) { setJarvisIcon(context, tag, value); }

    /**
     * The screen colour of a preview phone for a tone (see ThemePreviewView): a near-black for
     * Night (0), a dusk slate for Dawn (1) and a pale grey for Day (2), so each tone's own text
     * colour reads on it. Any other value reads as Night, as in JarvisTones.byTone.
     */
    public static int backgroundColorFor(int tone) {
        if (tone == 2) return 0xFFECEFF3;
        if (tone == 1) return 0xFF1E2A36;
        return 0xFF0B0F14;
    }

    /** The tint of the hero icon. */
    public static void setJarvisColor(Context context, int color) {
        MyApplication.getPrefs(context).edit().putInt("jarvis_color", color).apply();
    }
}

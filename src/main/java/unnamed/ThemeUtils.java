/*
 * Nearly every method reads or writes one key in the preferences MyApplication.getPrefs returns,
 * and many one-line aliases forward to a single reader, so each key and default is defined once.
 * Derived colours are not stored: they are computed on every call from the stored prime, second,
 * accent, text, back and pulse values through withAlpha and blend. Icons go through activityIcon
 * and an optional pack lookup in IconUtils2, then land in iconCache, which callers must evict with
 * resetCache, refreshColors or refresh after a look change. Per-app lists are written with
 * saveList to the default shared preferences, a separate store from the look keys. The static
 * flags and the sound pool are process-wide state shared by the screens; of these, only the
 * typeface map is synchronised here.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;

/**
 * The launcher's look and its stored choices: the theme colours, tone and font kept in
 * "Mypref", colour helpers, icon loading, feedback, the weather values the widgets cache and the
 * premium readers. The premium readers only read the entitlement that BillingManager.setPremium
 * saves ("jarvis_prime"); nothing here grants it.
 */
public class ThemeUtils {

    // ----- shared state ------------------------------------------------------------------

    /** Icons loaded by loadAppIcon, keyed by package, class, pack and user. */
    public static final LruCache<String, Drawable> iconCache = new LruCache<>(256);
    /** Pack drawables resolved for the icon editor. */
    public static final LruCache<String, Drawable> drawableCache = new LruCache<>(64);
    /** The rate dialog MainActivity shows; one at a time. */
    public static Dialog rateDialog;
    /** UI sounds MainActivity loads once; soundIds holds their ids in load order. */
    public static SoundPool soundPool;
    /**
     * playSound indexes this array directly: index 0 plays for playTapFeedback and index 1 for
     * prepareCallFeedback, and an array too short for an index makes that call silent instead of
     * throwing.
     */
    public static int[] soundIds;
    /** Set when MainActivity should open the live background screen on its next resume. */
    public static boolean openLiveBackgroundPending;
    /** Set while an icon change waits to be applied. */
    public static boolean iconUpdatePending;
    /** Set while a deferred home action waits to run. */
    public static boolean actionPending;
    /** Silences UI sounds while true. */
    public static boolean muted;
    public static boolean initialized = true;
    public static boolean enabled = true;
    public static boolean enabledFlag = true;
    public static boolean active = true;
    public static boolean debugEnabled;
    public static boolean isDark = true;
    /** Only the last-read state; the gates read {@link #isPro(Context)}. */
    public static boolean isPro;

    /** The tag of an empty home slot, also the separator entry of the home list. */
    public static final String emptyTag = "TAG_EMPTY";
    /**
     * The separator is the same string as emptyTag, so saveAppPick's startsWith("TAG_EMPTY") test
     * treats a separator entry and an empty slot alike as free room.
     */
    public static final String separator = emptyTag;
    /** View tags of a home tile while it is dragged and after it settles. */
    public static final String DRAG_TAG = "HOME_GRID_DRAG_TAG";
    public static final String STILL_TAG = "HOME_GRID_STILL_TAG";
    /**
     * dragTag and DRAG_TAG are the same string, so comparing a view's tag against either gives the
     * same answer.
     */
    public static final String dragTag = DRAG_TAG;
    /** The home slot list that the package cleaner prunes. */
    public static final String lockScreenKey = "home_array_new";
    /** Default-prefs key of the per-app icon choices ("key//pack//drawableId", a JSON array). */
    public static final String customIconsKey = "custom_icons_list";
    /** Default-prefs key of the Icon Studio history (a JSON array). */
    public static final String HISTORY_PREF_KEY = "icon_studio_history";
    /** The weather service key, as the app's other weather URL carries it. */
    public static final String weatherApiKey = "YOUR_API_KEY";

    /** Status bar skin start colours, indexed by {@link #skinIndex}. */
    public static final int[] skinColors = {0xFF0B0F14, 0xFF10202B, 0xFF1B1B1B, 0xFFECEFF3};

    /**
     * Holds one Typeface per asset path and is guarded by synchronized in getTypeface; the system
     * faces font_0..font_2 return early and never enter it. A failed load is stored as
     * Typeface.DEFAULT, so a broken asset is not retried while the process lives.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    // Colour defaults are those of the default look "steel".
    private static final int DEFAULT_PRIME = 0xFF37729E;
    /**
     * The second and accent defaults are equal, so until either key is stored, getSecondColor and
     * getAccentColor return the same colour, and the ambient and arc colours match.
     */
    private static final int DEFAULT_SECOND = 0xFF8493B5;
    private static final int DEFAULT_ACCENT = 0xFF8493B5;
    private static final int DEFAULT_TEXT = 0xFFF2F2F2;

    /**
     * Every look key passes through this one store; saveList writes to PreferenceManager's default
     * preferences instead, so list keys and look keys are read from different stores.
     */
    private static SharedPreferences prefs(Context context) {
        return MyApplication.getPrefs(context);
    }

    // ----- premium readers -----------------------------------------------------------------

    /**
     * The entitlement BillingManager.setPremium stores; the ".prime" package is always
     * entitled, as setPremium states. Unpaid by default.
     */
    public static boolean isPremium(Context context) {
        // A null context counts as unpaid, so callers get false instead of a NullPointerException.
        if (context == null) return false;
        // The package name is checked before the preferences, so that build is entitled even when
        // the store is empty.
        if ("com.example.launcher.prime".equals(context.getPackageName())) return true;
        // With no stored entitlement the default is false, so a fresh install is unpaid.
        return prefs(context).getBoolean("jarvis_prime", false);
    }

    /**
     * Every alias from here to canRequestAccess forwards to isPremium, so changing the rule there
     * changes every gate at once.
     */
    public static boolean isPrime(Context context) { return isPremium(context); }

    public static boolean isPrimeUser(Context context) { return isPremium(context); }

    public static boolean isPrimeMember(Context context) { return isPremium(context); }

    /**
     * Besides answering, this refreshes the static isPro field, the only place in this class that
     * writes it; other readers of the field see whatever the last call here stored.
     */
    public static boolean isPro(Context context) {
        isPro = isPremium(context);
        return isPro;
    }

    public static boolean isUnlocked(Context context) { return isPremium(context); }

    public static boolean isPremiumUnlocked(Context context) { return isPremium(context); }

    public static boolean isPremiumPurchased(Context context) { return isPremium(context); }

    public static boolean hasUnlimitedAccess(Context context) { return isPremium(context); }

    /** Badge settings are a premium feature. */
    public static boolean canEnableBadges(Context context) { return isPremium(context); }

    public static boolean canRequestAccess(Context context) { return isPremium(context); }

    /**
     * Live reactor cores other than the first one and the gallery image are premium; the bundled
     * images are free.
     */
    public static boolean isReactorLocked(Context context, String fileKey, String entry) {
        // Premium is checked first, so a paid user sees nothing locked. Trace for an unpaid user:
        // ("TAG_JARVIS_LIVE", "CORE_1") gives false, ("TAG_JARVIS_LIVE", "CORE_3") gives true,
        // ("TAG_JARVIS_GALLERY", any entry) gives true, and any other tag gives false.
        if (isPremium(context)) return false;
        if ("TAG_JARVIS_LIVE".equals(fileKey)) return !"CORE_1".equals(entry);
        // A gallery choice is locked whatever its entry is, because the entry is not looked at for
        // that tag.
        return "TAG_JARVIS_GALLERY".equals(fileKey);
    }

    /**
     * The same lock rule as reactors, so icon and reactor gates can never disagree.
     */
    public static boolean isIconLocked(Context context, String fileKey, String entry) {
        return isReactorLocked(context, fileKey, entry);
    }

    /** A locked reactor icon is only previewed, not stored. */
    public static boolean hasTag(Context context, String fileKey, String entry) {
        // Returns the lock answer itself, so true means the icon may only be previewed.
        return isReactorLocked(context, fileKey, entry);
    }

    /** Opens the Prime paywall. */
    public static void openPrime(Context context) {
        Intent intent = new Intent(context, NewBillingPage.class);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added whenever the caller is, for example, the application context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Every prompt and dialog alias opens the same paywall page; none of them shows a dialog of
     * its own.
     */
    public static void showPremiumPrompt(Context context) { openPrime(context); }

    public static void showPremiumDialog(Context context) { openPrime(context); }

    public static void showUnlockPrompt(Context context) { openPrime(context); }

    public static void showUnlockDialog(Context context) { openPrime(context); }

    public static void showAccessPrompt(Context context) { openPrime(context); }

    /** Stores whether the yearly plan is the active one (the entitlement itself is BillingManager's). */
    public static void setPrimeActive(Context context, boolean yearly) {
        // Only the plan kind is recorded; isPremium never reads "prime_yearly", so this does not
        // change entitlement.
        prefs(context).edit().putBoolean("prime_yearly", yearly).apply();
    }

    // ----- tone and colours ----------------------------------------------------------------

    /** The tone of the look: 0 Night, 1 Dawn, 2 Day. */
    public static int getTone(Context context) {
        // The stored value is returned unclamped; callers that need 0..2 pass it through
        // getThemeMode(int). An unset tone reads as 0, Night.
        return prefs(context).getInt("theme_tone", 0);
    }

    public static void setTone(Context context, int tone) {
        prefs(context).edit().putInt("theme_tone", tone).apply();
    }

    /**
     * These aliases all return the raw stored tone, not a clamped one.
     */
    public static int getThemeMode(Context context) { return getTone(context); }

    public static int getNightMode(Context context) { return getTone(context); }

    public static int getThemeVariant(Context context) { return getTone(context); }

    public static int getPaletteMode(Context context) { return getTone(context); }

    public static int getDefaultTone(Context context) { return getTone(context); }

    public static int getThemeIndex(Context context) { return getTone(context); }

    /** Normalises a tone value to 0..2. */
    public static int getThemeMode(int tone) { return Math.max(0, Math.min(2, tone)); }

    /**
     * Clamps like getThemeMode(int): a tone of 5 becomes 2 and -1 becomes 0.
     */
    public static int themeKind(int tone) { return getThemeMode(tone); }

    public static int getThemeStyle(int tone) { return getThemeMode(tone); }

    /**
     * Only Day counts as light, so Dawn (1) is treated as a dark tone here.
     */
    public static boolean isLightTone(Context context) { return getTone(context) == 2; }

    public static boolean isLightTheme(Context context) { return getTone(context) == 2; }

    /**
     * Defaults to the prime colour of the "steel" look when nothing is stored.
     */
    public static int getPrimeColor(Context context) {
        return prefs(context).getInt("prime_color", DEFAULT_PRIME);
    }

    public static void setPrimeColor(Context context, int color) {
        prefs(context).edit().putInt("prime_color", color).apply();
    }

    public static int getPrimaryColor(Context context) { return getPrimeColor(context); }

    public static void setPrimaryColor(Context context, int color) { setPrimeColor(context, color); }

    /**
     * Shares its default with the accent, so the two differ only once one of them is stored.
     */
    public static int getSecondColor(Context context) {
        return prefs(context).getInt("second_color", DEFAULT_SECOND);
    }

    public static void setSecondColor(Context context, int color) {
        prefs(context).edit().putInt("second_color", color).apply();
    }

    public static int getSecondaryColor(Context context) { return getSecondColor(context); }

    public static int getSecondaryAccentColor(Context context) { return getSecondColor(context); }

    /**
     * Many derived colours (highlight, stroke, shadow, button fill, pulse default) are built from
     * this value on each call, so storing a new accent changes them all at once.
     */
    public static int getAccentColor(Context context) {
        return prefs(context).getInt("accent_color", DEFAULT_ACCENT);
    }

    public static void setAccentColor(Context context, int color) {
        prefs(context).edit().putInt("accent_color", color).apply();
    }

    public static int accentColor(Context context) { return getAccentColor(context); }

    public static int resolveAccentColor(Context context) { return getAccentColor(context); }

    public static int resolveAccent(Context context) { return getAccentColor(context); }

    /**
     * Alpha 90 of 255 leaves the accent about 35% opaque.
     */
    public static int getHighlightColor(Context context) { return withAlpha(getAccentColor(context), 90); }

    public static int getArcColor(Context context) { return getAccentColor(context); }

    public static int getHaloColor(Context context) { return getAccentColor(context); }

    public static int getParticleColor(Context context) { return getAccentColor(context); }

    public static int getAmbientColor(Context context) { return getSecondColor(context); }

    /** The theme colour is the accent; with derive set, the pulse follows it. */
    public static int getThemeColor(Context context) { return getAccentColor(context); }

    /**
     * Stores the accent; with derive true the pulse key is overwritten with pulseFor(color). With
     * derive false the pulse key is left alone, so an earlier stored pulse survives, while an
     * unset pulse still follows the new accent through getPulseColor's default.
     */
    public static void setThemeColor(Context context, int color, boolean derive) {
        setAccentColor(context, color);
        if (derive) setPulseColor(context, pulseFor(color));
    }

    public static int getTextColor(Context context) {
        return prefs(context).getInt("text_color", DEFAULT_TEXT);
    }

    public static void setTextColor(Context context, int color) {
        prefs(context).edit().putInt("text_color", color).apply();
    }

    public static int textColor(Context context) { return getTextColor(context); }

    public static int getPrimaryTextColor(Context context) { return getTextColor(context); }

    public static int getLabelTextColor(Context context) { return getTextColor(context); }

    /**
     * Alpha 170 of 255 makes labels about two-thirds opaque.
     */
    public static int getLabelColor(Context context) { return withAlpha(getTextColor(context), 170); }

    public static int getSecondaryTextColor(Context context) { return withAlpha(getTextColor(context), 165); }

    public static int getAccentTextColor(Context context) { return getAccentColor(context); }

    public static int getTitleColor(Context context) { return getTextColor(context); }

    /**
     * Note the argument order: the float overload of withAlpha takes the fraction first, so an
     * alpha of 0.5 gives the text colour at 128.
     */
    public static int getPopupTextColor(Context context, float alpha) { return withAlpha(alpha, getTextColor(context)); }

    public static int getDullColor(Context context) { return withAlpha(getTextColor(context), 128); }

    public static int getInactiveColor(Context context) { return getTextColor(context); }

    public static int getIconColor(Context context) { return getTextColor(context); }

    /**
     * Alpha 31 of 255, about 12% opaque, for thin dividers.
     */
    public static int getDividerColor(Context context) { return withAlpha(getTextColor(context), 31); }

    /** The base (foreground) colour of the look is its text colour. */
    public static int getBaseColor(Context context) { return getTextColor(context); }

    public static void setBaseColor(Context context, int color) { setTextColor(context, color); }

    public static int getPulseColor(Context context) {
        // The default is computed from the current accent on each call, so until pulse_color is
        // written the pulse tracks every accent change.
        return prefs(context).getInt("pulse_color", pulseFor(getAccentColor(context)));
    }

    public static void setPulseColor(Context context, int color) {
        prefs(context).edit().putInt("pulse_color", color).apply();
    }

    public static int getBackColor(Context context) {
        // The back colour defaults to the prime colour, so an unset back follows the prime colour
        // as it changes.
        return prefs(context).getInt("back_color", getPrimeColor(context));
    }

    /** The flag marks a back colour taken from the look's own prime colour; the colour is stored either way. */
    public static void setBackColor(Context context, int color, boolean fromPrime) {
        // The fromPrime flag does not change what is stored; the same key gets the colour either
        // way.
        prefs(context).edit().putInt("back_color", color).apply();
    }

    public static int getAppIconsColor(Context context) {
        // Defaults to the text colour; hasCustomIconBg tells a stored value apart from this
        // default by checking whether the key exists.
        return prefs(context).getInt("app_icons_color", getTextColor(context));
    }

    public static void setAppIconsColor(Context context, int color) {
        prefs(context).edit().putInt("app_icons_color", color).apply();
    }

    public static int getIconTint(Context context) { return getAppIconsColor(context); }

    /** Panels and cards: the back colour darkened, or lightened in the Day tone. */
    public static int getSurfaceColor(Context context) {
        // Worked example with the default back 0xFF37729E in Night: blending 0.8 toward black
        // keeps 20% of each channel, giving red 11, green 23, blue 32, that is 0xFF0B1720, with
        // alpha still 255. In Day it moves 85% toward white instead.
        int back = getBackColor(context);
        return getTone(context) == 2 ? blend(0.85f, back, 0xFFFFFFFF) : blend(0.8f, back, 0xFF000000);
    }

    /**
     * The surface at alpha 230 of 255, nearly opaque.
     */
    public static int getBackgroundColor(Context context) { return withAlpha(getSurfaceColor(context), 230); }

    /**
     * Unlike the one-argument overload, this starts from the back colour, not the surface, and the
     * alpha is a fraction from 0 to 1.
     */
    public static int getBackgroundColor(Context context, float alpha) { return withAlpha(alpha, getBackColor(context)); }

    /** The panel background for a theme colour: the colour darkened. */
    public static int getBackgroundColor(int themeColor) { return blend(0.85f, themeColor, 0xFF000000); }

    /** The readable text colour on a panel of the given theme colour. */
    public static int getForegroundColor(int themeColor) { return contrastColor(getBackgroundColor(themeColor)); }

    /**
     * The stroke and shadow differ from the accent only in alpha: 110 and 150 of 255.
     */
    public static int getStrokeColor(Context context) { return withAlpha(getAccentColor(context), 110); }

    public static int getShadowColor(Context context) { return withAlpha(getAccentColor(context), 150); }

    public static int getTertiaryColor(Context context) { return getPulseColor(context); }

    public static int getButtonFillColor(Context context) { return withAlpha(getAccentColor(context), 60); }

    /**
     * Day (2) pairs white cards with black strokes; every other value, including an unclamped one,
     * gets the dark pairing.
     */
    public static int getCardTint(int tone) { return tone == 2 ? 0xFFFFFFFF : 0xFF000000; }

    public static int getStrokeTint(int tone) { return tone == 2 ? 0xFF000000 : 0xFFFFFFFF; }

    public static int getBaseBlendColor(int tone) { return tone == 2 ? 0xFFFFFFFF : 0xFF000000; }

    public static int getLineBlendColor(int tone) { return tone == 2 ? 0xFF000000 : 0xFFFFFFFF; }

    /** Primary text tint for a tone: dark on Day, light otherwise. */
    public static int derivePrimaryTint(int tone) { return tone == 2 ? 0xFF1A1A1A : 0xFFF2F2F2; }

    /**
     * Only Day gets white; any other tone gets black.
     */
    public static int deriveSecondaryTint(int tone) { return tone == 2 ? 0xFFFFFFFF : 0xFF000000; }

    /** The pulse colour that goes with an accent: the accent lifted toward white. */
    public static int pulseFor(int accent) { return blend(0.3f, accent, 0xFFFFFFFF); }

    /**
     * Both aliases give the same value as pulseFor.
     */
    public static int toPulseColor(int accent) { return pulseFor(accent); }

    public static int derivePulseColor(int accent) { return pulseFor(accent); }

    /**
     * 20% toward white, a lighter lift than the pulse's 30%.
     */
    public static int toGlowColor(int color) { return blend(0.2f, color, 0xFFFFFFFF); }

    /**
     * Forces full opacity and keeps the RGB; a colour with alpha 0 becomes fully visible.
     */
    public static int toPrimaryColor(int color) { return color | 0xFF000000; }

    /** Colour of theme index n on the tone wheel: the current look for 0, else the wheel colour. */
    public static int themeColor(int index) {
        // Index 0, and any index other than 1 or 2, falls back to the default prime colour.
        switch (index) {
            case 1: return 0xFFE8C071;
            case 2: return 0xFF8FB8DE;
            default: return DEFAULT_PRIME;
        }
    }

    /** Black or white, whichever reads better on the colour. */
    public static int contrastColor(int color) {
        // Weighted luminance from the red, green and blue channels, scaled to 0..1; alpha is
        // ignored. The default text 0xFFF2F2F2 gives about 0.95, so black is returned; the default
        // prime 0xFF37729E gives about 0.40, so white is returned.
        double lum = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255.0;
        return lum > 0.6 ? 0xFF000000 : 0xFFFFFFFF;
    }

    public static int getContrastColor(int color) { return contrastColor(color); }

    /** The stored hex when it parses, else the fallback. */
    public static int parseColorOrDefault(int fallback, String hex) {
        // Null and empty strings take the fallback without trying to parse.
        if (hex == null || hex.isEmpty()) return fallback;
        try {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, such as
            // "#zz", and that case also takes the fallback.
            return Color.parseColor(hex);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    // ----- colour arithmetic ---------------------------------------------------------------

    /** The colour with the given alpha (0..255). */
    public static int withAlpha(int color, int alpha) {
        // The alpha is clamped before the shift, so 300 acts as 255 and -5 as 0; the RGB is kept.
        // Example: withAlpha(0xFF37729E, 90) gives 0x5A37729E.
        return (color & 0x00FFFFFF) | ((Math.max(0, Math.min(255, alpha))) << 24);
    }

    /** The colour with the given alpha fraction (0..1). */
    public static int withAlpha(float alpha, int color) {
        // The fraction is clamped to 0..1, then scaled and rounded: 0.5 gives round(127.5) = 128.
        return withAlpha(color, Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f));
    }

    /**
     * These three aliases set the alpha fraction; despite its name, blendColor mixes no colours.
     */
    public static int scaleAlpha(float alpha, int color) { return withAlpha(alpha, color); }

    public static int fadeColor(float alpha, int color) { return withAlpha(alpha, color); }

    public static int blendColor(float alpha, int color) { return withAlpha(alpha, color); }

    /** Multiplies the colour's channels by factor, keeping its alpha. */
    public static int dimColor(float factor, int color) {
        // Each channel is scaled and rounded, then capped at 255, so factors above 1 brighten.
        // Example: factor 0.5 on 0xFF37729E gives 28, 57, 79, that is 0xFF1C394F, with alpha
        // unchanged.
        return Color.argb(Color.alpha(color),
                Math.min(255, Math.round(Color.red(color) * factor)),
                Math.min(255, Math.round(Color.green(color) * factor)),
                Math.min(255, Math.round(Color.blue(color) * factor)));
    }

    public static int adjustColor(float factor, int color) { return dimColor(factor, color); }

    /**
     * The result has alpha 0: the same RGB, fully transparent.
     */
    public static int stripAlpha(int color) { return color & 0x00FFFFFF; }

    /** Mixes ratio of {@code to} into {@code from}. */
    public static int blend(float ratio, int from, int to) {
        // Ratio 0 returns from and 1 returns to; alpha is blended like the channels. Example,
        // pulseFor's default: 0xFF8493B5 mixed 0.3 toward white gives 169, 179, 203, that is
        // 0xFFA9B3CB.
        float inv = 1f - ratio;
        return Color.argb(
                Math.round(Color.alpha(from) * inv + Color.alpha(to) * ratio),
                Math.round(Color.red(from) * inv + Color.red(to) * ratio),
                Math.round(Color.green(from) * inv + Color.green(to) * ratio),
                Math.round(Color.blue(from) * inv + Color.blue(to) * ratio));
    }

    public static int dpToPx(Context context, int dp) {
        // The pixel value is rounded: at density 2.75, 6 dp is 16.5 px and becomes 17.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dp(Context context, int dp) { return dpToPx(context, dp); }

    /** Parses a number at the start of text such as "21°c"; the fallback when there is none. */
    public static double getDouble(String text, double fallback) {
        // A null text takes the fallback before the pattern runs.
        if (text == null) return fallback;
        // The pattern is compiled on each call and matches the first number anywhere in the text,
        // not only at its start.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?\\d+(\\.\\d+)?").matcher(text);
        // "21°c" gives 21.0, "-3.5°" gives -3.5, and text with no digits gives the fallback.
        return m.find() ? Double.parseDouble(m.group()) : fallback;
    }

    // ----- drawables -----------------------------------------------------------------------

    private static GradientDrawable roundRect(int color, float radiusPx) {
        // Every call returns a new drawable, so callers can change its stroke or bounds without
        // affecting other views.
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radiusPx);
        return d;
    }

    public static Drawable getButtonBackground(Context context) {
        // A 24 dp pill: the fill is the accent at alpha 40 and the 1 dp stroke is the accent at
        // alpha 140.
        GradientDrawable d = roundRect(withAlpha(getAccentColor(context), 40), dpToPx(context, 24));
        d.setStroke(dpToPx(context, 1), withAlpha(getAccentColor(context), 140));
        return d;
    }

    public static Drawable getPanelBackground(Context context) {
        // A 16 dp panel: the surface at alpha 200 with a faint accent stroke at alpha 90.
        GradientDrawable d = roundRect(withAlpha(getSurfaceColor(context), 200), dpToPx(context, 16));
        d.setStroke(dpToPx(context, 1), withAlpha(getAccentColor(context), 90));
        return d;
    }

    /**
     * Headers reuse the panel drawable, as a new instance on each call.
     */
    public static Drawable getHeaderBackground(Context context) { return getPanelBackground(context); }

    public static Drawable getItemBackground(Context context) {
        // A 12 dp item with no stroke, lighter than a panel (alpha 120).
        return roundRect(withAlpha(getSurfaceColor(context), 120), dpToPx(context, 12));
    }

    public static Drawable getTabletItemBackground(Context context) { return getItemBackground(context); }

    public static Drawable getIconBackground(Context context) {
        // An oval at alpha 150 of the surface; it is sized by the bounds the view gives it.
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(withAlpha(getSurfaceColor(context), 150));
        return d;
    }

    /** The launcher's own backdrop: a vertical gradient of the back and surface colours. */
    public static Drawable getBackdrop(Context context) { return createBackdropGradient(context); }

    /**
     * Both names return the same freshly built gradient.
     */
    public static Drawable defaultBackground(Context context) { return createBackdropGradient(context); }

    public static GradientDrawable createBackdropGradient(Context context) {
        // The top is the back colour 55% toward black and the bottom is pure black, so the
        // backdrop always ends dark whatever the tone.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{blend(0.55f, getBackColor(context), 0xFF000000), 0xFF000000});
    }

    /** The home background: clear while the wallpaper shows, else the backdrop. */
    public static Drawable getBackgroundDrawable(Context context) {
        // A new drawable on each call; the wallpaper flag is read at call time, so callers must
        // ask again after the flag changes.
        return isWallpaperFlagSet(context) ? new ColorDrawable(Color.TRANSPARENT) : createBackdropGradient(context);
    }

    /** The empty tile of the own-wallpaper grid. */
    public static Drawable getNoneTileArt(Context context) {
        // An 8 dp tile: the accent at alpha 50 with a stronger 1 dp accent stroke at alpha 160.
        GradientDrawable d = roundRect(withAlpha(getAccentColor(context), 50), dpToPx(context, 8));
        d.setStroke(dpToPx(context, 1), withAlpha(getAccentColor(context), 160));
        return d;
    }

    /** Marks an icon of a clone profile with a small accent dot. */
    public static BitmapDrawable applyCloneBadge(Context context, BitmapDrawable icon) {
        // A null icon gives null, so callers can pass a lookup result through unchecked.
        if (icon == null) return null;
        // The bitmap is square on the larger intrinsic side, and at least 1 px, so an icon
        // reporting -1 for its size still yields a bitmap.
        int size = Math.max(1, Math.max(icon.getIntrinsicWidth(), icon.getIntrinsicHeight()));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // This sets the bounds of the passed drawable itself, and a non-square icon is stretched
        // to the square.
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        // The accent is forced opaque so the dot stays visible even if a translucent accent was
        // stored.
        paint.setColor(getAccentColor(context) | 0xFF000000);
        // The dot centre sits at 82% of the side and its radius is 14%: on a 192 px icon the
        // centre is about (157.4, 157.4) and the radius about 26.9.
        canvas.drawCircle(size * 0.82f, size * 0.82f, size * 0.14f, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    // ----- fonts ---------------------------------------------------------------------------

    /** The chosen font: an asset path ("fonts/…") or one of the system faces font_0..font_2. */
    public static String getFontKey(Context context) {
        // With no stored choice the bundled poppins asset is used.
        return prefs(context).getString("fontselected", "fonts/poppins.ttf");
    }

    public static Typeface getFontSetting(Context context) { return getTypeface(context); }

    /**
     * Returns the raw key string, not a style constant.
     */
    public static String getFontStyle(Context context) { return getFontKey(context); }

    /** 700 for the bold system face, else 400. */
    public static int weightOf(String fontKey) { return "font_1".equalsIgnoreCase(fontKey) ? 700 : 400; }

    public static Typeface getTypeface(Context context) {
        // A null context gets the default face instead of a crash, so views can be styled before
        // they are attached.
        if (context == null) return Typeface.DEFAULT;
        String key = getFontKey(context);
        // The three system keys are matched regardless of case and never touch the asset cache.
        if ("font_0".equalsIgnoreCase(key)) return Typeface.DEFAULT;
        if ("font_1".equalsIgnoreCase(key)) return Typeface.DEFAULT_BOLD;
        if ("font_2".equalsIgnoreCase(key)) return Typeface.MONOSPACE;
        // Any other key that is not an asset path, such as "serif", falls back to poppins, so
        // Typeface.createFromAsset only ever sees a "fonts/" path.
        if (key == null || !key.startsWith("fonts/")) key = "fonts/poppins.ttf";
        // The lock makes the check and the insert one step, so two threads asking at once do not
        // both load the same asset.
        synchronized (typefaces) {
            Typeface cached = typefaces.get(key);
            if (cached != null) return cached;
            Typeface face;
            try {
                // createFromAsset throws a RuntimeException for a missing or unreadable asset,
                // which is turned into the default face below.
                face = Typeface.createFromAsset(context.getAssets(), key);
            } catch (RuntimeException e) {
                face = Typeface.DEFAULT;
            }
            typefaces.put(key, face);
            return face;
        }
    }

    /**
     * Every name from here to bodyFont returns the same cached face as getTypeface.
     */
    public static Typeface getAppTypeface(Context context) { return getTypeface(context); }

    public static Typeface loadTypeface(Context context) { return getTypeface(context); }

    public static Typeface getFont(Context context) { return getTypeface(context); }

    public static Typeface getDefaultTypeface(Context context) { return getTypeface(context); }

    public static Typeface themeTypeface(Context context) { return getTypeface(context); }

    public static Typeface bodyFont(Context context) { return getTypeface(context); }

    /** Home label size in sp, from the label size preset. */
    public static int getTextSize(Context context) {
        // Any preset other than small or large, including an unknown one, gets the medium size of
        // 14 sp.
        String preset = prefs(context).getString("label_size_preset", "medium");
        if ("small".equalsIgnoreCase(preset)) return 12;
        if ("large".equalsIgnoreCase(preset)) return 16;
        return 14;
    }

    // ----- text styling --------------------------------------------------------------------

    public static void applyFont(Context context, TextView view) {
        // Null views are ignored, so callers can pass an optional findViewById result.
        if (view != null) view.setTypeface(getTypeface(context));
    }

    public static void applyTextColor(Context context, TextView view) {
        if (view != null) view.setTextColor(getTextColor(context));
    }

    /** The launcher font and text colour. */
    public static void applyTextStyle(Context context, TextView view) {
        // Font and colour are read on each call, so restyling after a look change only needs
        // another call.
        if (view == null) return;
        view.setTypeface(getTypeface(context));
        view.setTextColor(getTextColor(context));
    }

    public static void applyTextTheme(Context context, TextView view) { applyTextStyle(context, view); }

    public static void applyTheme(Context context, TextView view) { applyTextStyle(context, view); }

    public static void applyTextAppearance(Context context, TextView view) { applyTextStyle(context, view); }

    public static void styleText(Context context, TextView view) { applyTextStyle(context, view); }

    public static void styleAppLabel(Context context, TextView view) { applyTextStyle(context, view); }

    public static void styleSectionTitle(Context context, TextView view) {
        if (view == null) return;
        // The bold style is applied on top of the chosen face, and the colour is the accent rather
        // than the text colour.
        view.setTypeface(getTypeface(context), Typeface.BOLD);
        view.setTextColor(getAccentColor(context));
    }

    /** A soft glow of the given colour behind the text. */
    public static void applyShadow(TextView view, int color) {
        // Radius 12 with no offset spreads the shadow evenly around the text, as a glow, at alpha
        // 160.
        if (view != null) view.setShadowLayer(12f, 0f, 0f, withAlpha(color, 160));
    }

    /** A popup panel: rounded surface with the given corner radius in dp. */
    public static void applyStyle(Context context, View view, float radiusDp) {
        // Null views are skipped before any resources are read.
        if (view == null) return;
        // The corner radius is converted from dp as a float and not rounded, unlike dpToPx.
        GradientDrawable d = roundRect(withAlpha(getSurfaceColor(context), 235),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, context.getResources().getDisplayMetrics()));
        d.setStroke(dpToPx(context, 1), withAlpha(getAccentColor(context), 90));
        view.setBackground(d);
    }

    public static void applyDialogBackground(Context context, View view, float radiusDp) {
        applyStyle(context, view, radiusDp);
    }

    public static void styleWindow(Window window) {
        // A transparent window background lets the rounded corners of a view background such as
        // applyStyle's show, instead of a rectangle behind them.
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static void applyWindowTheme(Window window) { styleWindow(window); }

    /**
     * The animation is cancelled first; withEndAction runs only when an animation ends normally,
     * so after a cancelled press nothing restores the scale, which is why it is reset by hand
     * here.
     */
    public static void resetPressState(View view) {
        if (view == null) return;
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
    }

    // ----- feedback ------------------------------------------------------------------------

    public static void performHaptic(View view) {
        // VIRTUAL_KEY is the light tap; performHapticFeedback still follows the view's and
        // system's haptic settings.
        if (view != null) view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    public static void performClickFeedback(View view) { performHaptic(view); }

    public static void performTapFeedback(View view) { performHaptic(view); }

    public static void clickFeedback(View view) { performHaptic(view); }

    public static void handleClick(View view) { performHaptic(view); }

    public static void handleLongPress(Context context, View view) {
        // LONG_PRESS is the stronger pulse; the context argument is not used.
        if (view != null) view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    /** A short shrink and return of the pressed view. */
    public static void animatePress(View view) {
        // Cancelling first makes a repeated tap restart from the current scale instead of stacking
        // animations.
        if (view == null) return;
        view.animate().cancel();
        // 80 ms down to 92%, then 120 ms back to full size; the return runs only if the shrink is
        // not cancelled, which resetPressState covers.
        view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(80)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(120).start())
                .start();
    }

    public static void applyDragHighlight(Context context, View view) {
        // Only alpha is changed; resetPressState sets it back to 1.
        if (view != null) view.setAlpha(0.85f);
    }

    /** Plays the first UI sound when sounds are on, plus a haptic tick. */
    public static void playTapFeedback(Context context, View view) {
        // The haptic runs in every case; the sound depends on playSound's checks.
        performHaptic(view);
        playSound(context, 0);
    }

    /**
     * Plays sound index 1, under the same checks as the tap sound.
     */
    public static void prepareCallFeedback(Context context) { playSound(context, 1); }

    public static boolean isTouchFeedbackEnabled(Context context) {
        // The touch pulse is on unless it was turned off.
        return prefs(context).getBoolean("touch_pulse_on", true);
    }

    private static void playSound(Context context, int index) {
        // The statics are copied to locals once, so a reassignment by another thread between the
        // checks and the play call cannot leave a null behind.
        SoundPool pool = soundPool;
        int[] ids = soundIds;
        // No pool, no ids, an index past the end, the mute flag or a null context each silence the
        // call.
        if (pool == null || ids == null || index >= ids.length || muted || context == null) return;
        // Sound effects are on unless this preference turned them off.
        if (!prefs(context).getBoolean("sound_effects_enabled", true)) return;
        // Plays at 60% volume on both channels, priority 1, with no loop, at normal rate.
        pool.play(ids[index], 0.6f, 0.6f, 1, 0, 1f);
    }

    /** Clears the deferred home action left by an interrupted transition. */
    public static void resetTransitionState(Context context) { actionPending = false; }

    // ----- keyboard, device ----------------------------------------------------------------

    public static void hideKeyboard(Activity activity) {
        // A null activity is ignored.
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view still provides a window token to hide the keyboard
        // from.
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard whether it was opened explicitly or implicitly.
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (cm == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // The INTERNET capability means the network claims internet access, not that it has been
        // validated, so true does not guarantee a request will succeed.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isTabletMode(Context context) {
        // 600 dp smallest width is the usual tablet boundary; it does not change with rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isWideLayout(Context context) {
        // Landscape phones count as wide too, so wide layouts show on rotation even when
        // isTabletMode is false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                || isTabletMode(context);
    }

    /** App lock needs a secure lock screen. */
    public static boolean canProtectApps(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // isDeviceSecure is true for a PIN, pattern or password lock, which app lock needs in
        // order to ask for credentials.
        return km != null && km.isDeviceSecure();
    }

    /**
     * Reports the same device-lock check under another name.
     */
    public static boolean isPasswordSet(Context context) { return canProtectApps(context); }

    /** Opens the system screen that sets a lock screen. */
    public static void requestProtectionSetup(Context context) {
        // Security settings are tried first; devices without that screen fall back to the general
        // settings page.
        try {
            context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        } catch (ActivityNotFoundException e) {
            // If this second start also finds no activity, its exception reaches the caller.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    public static void promptSetPassword(Context context) { requestProtectionSetup(context); }

    public static boolean is24HourFormat(Context context) {
        // The stored flag means 12-hour. Its default is the opposite of the system 24-hour
        // setting, so without a stored value the system wins: with the system on 24-hour the
        // default is false and this returns true.
        return !prefs(context).getBoolean("time_12_24", !DateFormat.is24HourFormat(context));
    }

    /**
     * The exact opposite of is24HourFormat, with the same default.
     */
    public static boolean is12HourFormat(Context context) { return !is24HourFormat(context); }

    public static boolean use12HourFormat(Context context) { return is12HourFormat(context); }

    /**
     * A random UUID string, new on each call.
     */
    public static String newId() { return UUID.randomUUID().toString(); }

    // ----- users and icons -----------------------------------------------------------------

    /** The profile for a stored serial number or UserHandle string; null when unknown. */
    public static UserHandle resolveUserHandle(Context context, String serial) {
        // Null and empty serials give null without asking the UserManager.
        if (serial == null || serial.isEmpty()) return null;
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (um == null) return null;
        for (UserHandle user : um.getUserProfiles()) {
            // Matches either the text toString gives for the handle or its decimal serial number,
            // so both stored formats resolve to the same profile.
            if (serial.equals(user.toString()) || serial.equals(String.valueOf(um.getSerialNumberForUser(user)))) {
                return user;
            }
        }
        // No profile matched, for example a profile that has since been removed.
        return null;
    }

    /**
     * The three aliases resolve exactly like resolveUserHandle.
     */
    public static UserHandle getUserHandle(Context context, String serial) { return resolveUserHandle(context, serial); }

    public static UserHandle getUserHandleFor(Context context, String serial) { return resolveUserHandle(context, serial); }

    public static UserHandle resolveUser(Context context, String serial) { return resolveUserHandle(context, serial); }

    /** The current icon pack: "default_app", "jarvis_pack" or a pack's package. */
    public static String getIconPack(Context context) { return AppLockerUtils.getIconPack(context); }

    /**
     * Every alias down to getIconSize returns the pack id string; despite their names,
     * getIconShape and getIconSize give no shape or size.
     */
    public static String getIconPackName(Context context) { return getIconPack(context); }

    public static String getIconPackPackage(Context context) { return getIconPack(context); }

    public static String getIconShape(Context context) { return getIconPack(context); }

    public static String getIconStyle(Context context) { return getIconPack(context); }

    public static String getIconSize(Context context) { return getIconPack(context); }

    /**
     * Any value other than "default_app" counts as a pack, including "jarvis_pack".
     */
    public static boolean hasIconPack(Context context) { return !"default_app".equals(getIconPack(context)); }

    /**
     * Only the "jarvis_pack" value itself turns this on.
     */
    public static boolean isJarvisPackSelected(Context context) { return "jarvis_pack".equals(getIconPack(context)); }

    public static boolean isJarvisIconsEnabled(Context context) { return isJarvisPackSelected(context); }

    /** Icon packs are off while the user's own per-app icons override them. */
    public static boolean isIconPackDisabled(Context context) {
        // Off unless the user turned the override on.
        return prefs(context).getBoolean("user_icon_override", false);
    }

    public static void setUserIconOverride(Context context, boolean on) {
        prefs(context).edit().putBoolean("user_icon_override", on).apply();
    }

    /**
     * Tests whether the key exists, not its value, so storing a colour equal to the default still
     * counts as custom.
     */
    public static boolean hasCustomIconBg(Context context) { return prefs(context).contains("app_icons_color"); }

    /**
     * Four columns when nothing is stored.
     */
    public static int getColumnCount(Context context) { return prefs(context).getInt("allAppsGridSpan", 4); }

    public static int getGridColumns(Context context) { return getColumnCount(context); }

    /** The drawer shows a grid unless the list layout is chosen (AllAppsFragment.setGridMode saves it). */
    public static boolean isGridMode(Context context) { return prefs(context).getBoolean("isGridMode", true); }

    /**
     * Always the opposite of isGridMode.
     */
    public static boolean getListMode(Context context) { return !isGridMode(context); }

    /**
     * The density is the column count itself.
     */
    public static int getGridDensity(Context context) { return getColumnCount(context); }

    /**
     * A fixed 6 dp gap converted to pixels.
     */
    public static int getIconGap(Context context) { return dpToPx(context, 6); }

    public static boolean isTextOnlyMode(Context context) { return prefs(context).getBoolean("text_only_mode", false); }

    /**
     * Compact and text-only are the same setting.
     */
    public static boolean isCompactMode(Context context) { return isTextOnlyMode(context); }

    private static Drawable activityIcon(Context context, String pkg, String cls, UserHandle user) {
        try {
            // LauncherApps resolves the activity within the requested profile, so the icon comes
            // back with that profile's badge.
            LauncherApps la = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            if (la != null && cls != null) {
                LauncherActivityInfo info = la.resolveActivity(
                        new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, cls)),
                        user != null ? user : Process.myUserHandle());
                // Density 0 asks for the default density; the badged icon is preferred over the
                // plain package icon.
                if (info != null) return info.getBadgedIcon(0);
            }
            // Reached when no class is given or the activity does not resolve; the package manager
            // gives the unbadged app icon.
            return context.getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // A missing package or any runtime failure gives null, which loadAppIcon treats as no
            // icon.
            return null;
        }
    }

    /** The app's icon styled for the given pack, cached. */
    public static Drawable loadAppIcon(Context context, String pkg, String cls, String pack, UserHandle user) {
        if (context == null || pkg == null) return null;
        // Null parts become the text "null", so a call without class or user caches under a key
        // such as "com.x/null/jarvis_pack/null", separate from a call that names the class.
        String key = pkg + "/" + cls + "/" + pack + "/" + user;
        Drawable cached = iconCache.get(key);
        if (cached != null) return cached;
        // The base icon is loaded before the pack is tried, so it is built even when the pack
        // supplies the icon.
        Drawable base = activityIcon(context, pkg, cls, user);
        Drawable icon = null;
        if (pack != null && !pack.isEmpty()) {
            // A pack icon, when one is found, wins over the base icon.
            icon = IconUtils2.loadPackageIcon(context, pkg, cls, pack, IconRecipe.getCurrent(context), false);
        }
        if (icon == null) icon = base;
        // Null results are not cached, so a failed lookup is tried again on the next call.
        if (icon != null) iconCache.put(key, icon);
        return icon;
    }

    public static Drawable getAppIcon(Context context, String pkg, String cls, String pack, UserHandle user) {
        return loadAppIcon(context, pkg, cls, pack, user);
    }

    /** The package's icon in the current pack. */
    public static Drawable loadAppIcon(Context context, String pkg) {
        // No class and the own profile, under the current pack; its cache key differs from
        // class-specific calls, so one app can sit in the cache twice.
        return loadAppIcon(context, pkg, null, getIconPack(context), null);
    }

    public static void loadAppIcon(Context context, String pkg, String cls, String pack, ImageView view, UserHandle user) {
        // A null view skips the load entirely.
        if (view != null) view.setImageDrawable(loadAppIcon(context, pkg, cls, pack, user));
    }

    /**
     * The Jarvis pack's icon for a package: its glyph (or the generated fallback) drawn with the
     * recipe the caller set on IconUtils2.currentStyle, else the current one.
     */
    public static Drawable loadPackDrawable(Context context, String pkg) {
        Drawable app = activityIcon(context, pkg, null, null);
        // An app without a resolvable icon gets no pack drawable.
        if (app == null) return null;
        Object style = IconUtils2.currentStyle.get();
        // The recipe is copied before its fallback is changed, so the shared or current recipe is
        // never modified.
        IconRecipe recipe = (style instanceof IconRecipe ? (IconRecipe) style : IconRecipe.getCurrent(context)).copy();
        recipe.fallback = "jarvis_pack";
        // The package name is passed as both the package and the second argument; the result is
        // not put in iconCache.
        return IconUtils2.buildIcon(context, pkg, pkg, "jarvis_pack", recipe, app);
    }

    public static void prepareIconView(ImageView view) {
        if (view == null) return;
        // Clearing both the image and the tint keeps a recycled view from briefly showing the
        // previous app's icon or colour.
        view.setImageDrawable(null);
        view.clearColorFilter();
    }

    /**
     * These wrappers give the same reset; resetIconState clears only the tint and keeps the image.
     */
    public static void prepareIconView(Context context, ImageView view) { prepareIconView(view); }

    public static void prepareIcon(ImageView view) { prepareIconView(view); }

    public static void resetIcon(ImageView view) { prepareIconView(view); }

    public static void resetIconState(ImageView view) {
        if (view != null) view.clearColorFilter();
    }

    public static void clearIcon(Context context, ImageView view) { prepareIconView(view); }

    /** Tints the icon with the app icon colour while a line pack is on. */
    public static void applyIconStyle(Context context, ImageView view) {
        if (view == null) return;
        // The tint is set only for the "jarvis_pack" value; every other pack has its tint cleared,
        // so a reused view loses an old tint.
        if (isJarvisPackSelected(context)) view.setColorFilter(getAppIconsColor(context));
        else view.clearColorFilter();
    }

    public static void applyIconShape(Context context, ImageView view) { applyIconStyle(context, view); }

    public static void styleIcon(Context context, ImageView view) { applyIconStyle(context, view); }

    public static void styleAppIcon(Context context, ImageView view) { applyIconStyle(context, view); }

    /** Drops every cached icon. */
    public static void resetCache(Context context) {
        // Both caches are emptied; the next loads rebuild their icons.
        iconCache.evictAll();
        drawableCache.evictAll();
    }

    /**
     * getCurrent is called only for what it does on reading; its result is discarded.
     */
    public static void refreshSnapshot(Context context) { IconRecipe.getCurrent(context); }

    /**
     * Only iconCache is emptied here; drawableCache keeps its entries.
     */
    public static void refreshColors(Context context) { iconCache.evictAll(); }

    public static void refresh(Context context) { iconCache.evictAll(); }

    /** Loads the launcher font ahead of a menu built with it. */
    public static void loadTheme(Context context) { getTypeface(context); }

    // ----- per-app icons, lists ------------------------------------------------------------

    public static ArrayList getCustomIconEntries(Context context) {
        // Returns the entries in stored order, as a list the caller may change without saving.
        return IconUtils.loadStringList(context, customIconsKey);
    }

    public static void addCustomIconEntry(Context context, String entry) {
        // A read, add and write: duplicates are allowed, and two overlapping calls can lose one
        // entry, because the second write replaces the first.
        ArrayList entries = getCustomIconEntries(context);
        entries.add(entry);
        saveList(context, customIconsKey, entries);
    }

    public static ArrayList perAppIcons(Context context) { return getCustomIconEntries(context); }

    /**
     * Read from the default preferences under "hidden_apps_list".
     */
    public static ArrayList getHiddenApps(Context context) { return IconUtils.loadStringList(context, "hidden_apps_list"); }

    public static ArrayList<String> loadHiddenPackages(Context context) { return getHiddenApps(context); }

    /** Apps never offered by the app picker: the hidden ones. */
    public static List<String> getExcludedPackages(Context context) { return getHiddenApps(context); }

    /**
     * The locked apps live under the key "APP_LOCKER".
     */
    public static ArrayList<String> getLockedApps(Context context) { return IconUtils.loadStringList(context, "APP_LOCKER"); }

    public static ArrayList<String> getLockedPackages(Context context) { return getLockedApps(context); }

    public static void saveRecentSearch(Context context, String entry) {
        // Removing the entry first moves a repeated search to the front: ["a", "b"] with "b" saved
        // becomes ["b", "a"]. The list has no length cap.
        ArrayList list = IconUtils.loadStringList(context, "RECENT_SEARCHES");
        list.remove(entry);
        list.add(0, entry);
        saveList(context, "RECENT_SEARCHES", list);
    }

    public static void addRecentSearch(Context context, String entry) { saveRecentSearch(context, entry); }

    private static void saveList(Context context, String key, List list) {
        // The whole list is stored as one JSON array string; apply writes it asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(key, new JSONArray(list).toString()).apply();
    }

    // ----- reactor icon --------------------------------------------------------------------

    /** The hero icon as "TAG///entry", e.g. "TAG_JARVIS_LIVE///CORE_3". */
    public static void setJarvisIcon(Context context, String tag, String entry) {
        // Stores the tag and entry joined by "///"; getReactorBitmap and getReactorCore split the
        // value back apart.
        prefs(context).edit().putString("jarvis_icon_uri", tag + "///" + entry).apply();
    }

    public static void storeTag(Context context, String tag, String entry) { setJarvisIcon(context, tag, entry); }

    public static void restoreIcon(Context context, String tag, String entry) { setJarvisIcon(context, tag, entry); }

    public static boolean isLiveReactor(Context context) {
        // An unset icon reads as live core 1, so a fresh install counts as live.
        return prefs(context).getString("jarvis_icon_uri", "TAG_JARVIS_LIVE///CORE_1").startsWith("TAG_JARVIS_LIVE");
    }

    /** The live core number (1..10) of the hero icon; 1 when none. */
    public static int getReactorCore(Context context) {
        // Unlike isLiveReactor, an unset value here is empty, which has no "CORE_" and gives 1.
        String uri = prefs(context).getString("jarvis_icon_uri", "");
        int at = uri.indexOf("CORE_");
        if (at < 0) return 1;
        try {
            // Everything after "CORE_" must be a number: "TAG_JARVIS_LIVE///CORE_3" gives 3, while
            // "CORE_x" fails to parse and gives 1. The 1..10 range is not checked.
            return Integer.parseInt(uri.substring(at + 5));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Both aliases return the reactor size in percent, not a theme or icon index.
     */
    public static int currentTheme(Context context) { return getReactorSize(context); }

    public static int getJarvisIconIndex(Context context) { return getReactorSize(context); }

    /** The hero icon size in percent (25..50). */
    public static int getReactorSize(Context context) { return prefs(context).getInt("reactor_size", 40); }

    /** The gallery image chosen as hero icon, or null. */
    public static Bitmap getReactorBitmap(Context context) {
        // An unset value is empty and splits to one part, so it gives null.
        String uri = prefs(context).getString("jarvis_icon_uri", "");
        String[] parts = uri.split("///");
        if (parts.length < 2 || !"TAG_JARVIS_GALLERY".equals(parts[0])) return null;
        // The file is decoded on every call, with no caching; decodeFile gives null when the file
        // is gone or unreadable.
        return BitmapFactory.decodeFile(parts[1]);
    }

    public static String getMonogramText(Context context) {
        // A single "J" when no monogram text is stored.
        return prefs(context).getString("jarvis_monogram_text", "J");
    }

    // ----- theme ids, widgets, wallpaper ---------------------------------------------------

    /** The premium theme in use; "default" when none. */
    public static String getThemeId(Context context) { return prefs(context).getString("theme_id", "default"); }

    /**
     * Written as given; no check that the id names a known theme.
     */
    public static void setThemeId(Context context, String id) { prefs(context).edit().putString("theme_id", id).apply(); }

    public static String getSelectedThemeId(Context context) { return getThemeId(context); }

    public static String getThemeName(Context context) { return getThemeId(context); }

    public static String getThemeKey(Context context) { return getThemeId(context); }

    public static String currentWallpaper(Context context) { return getThemeId(context); }

    public static String getWallpaperKey(Context context) {
        // Joins the theme id and the wallpaper flag, e.g. "default:false", so the key changes when
        // either changes.
        return getThemeId(context) + ":" + isWallpaperFlagSet(context);
    }

    public static void setThemeActive(Context context, boolean on) {
        prefs(context).edit().putBoolean("theme_active", on).apply();
    }

    public static void setThemeFlag(Context context, boolean on) { setThemeActive(context, on); }

    public static boolean isThemeWallpaperEnabled(Context context) {
        // The theme wallpaper is on unless it was turned off.
        return prefs(context).getBoolean("theme_wallpaper_enabled", true);
    }

    public static void setThemeWallpaperEnabled(Context context, boolean on) {
        prefs(context).edit().putBoolean("theme_wallpaper_enabled", on).apply();
    }

    /**
     * Mode 0 when nothing is stored.
     */
    public static int getNightCanvasMode(Context context) { return prefs(context).getInt("night_canvas_mode", 0); }

    /** The active home widget key. */
    public static String getHomeWidget(Context context) { return prefs(context).getString("home_widget", "time_weather"); }

    /**
     * Stored as given, with no check that the key names a known widget.
     */
    public static void setHomeWidget(Context context, String key) { prefs(context).edit().putString("home_widget", key).apply(); }

    /**
     * These three aliases return the home widget key.
     */
    public static String getWidgetStyle(Context context) { return getHomeWidget(context); }

    public static String getDefaultPreviewKey(Context context) { return getHomeWidget(context); }

    public static String getCommsMode(Context context) { return getHomeWidget(context); }

    /**
     * Comms are on unless turned off.
     */
    public static boolean isCommsEnabled(Context context) { return prefs(context).getBoolean("comms_enabled", true); }

    public static boolean isCommsWidgetEnabled(Context context) { return isCommsEnabled(context); }

    /**
     * Mode 0 when nothing is stored.
     */
    public static int getWidgetBackgroundMode(Context context) { return prefs(context).getInt("widget_bg_mode", 0); }

    /** Whether the home shows the system wallpaper instead of its own backdrop. */
    public static boolean isWallpaperFlagSet(Context context) { return prefs(context).getBoolean("wallpaper_showing", false); }

    public static void applyBackgroundMode(Context context, boolean showWallpaper) {
        // The only writer of "wallpaper_showing" in this class; every setter alias below comes
        // here.
        prefs(context).edit().putBoolean("wallpaper_showing", showWallpaper).apply();
    }

    public static boolean isWallpaperShowing(Context context) { return isWallpaperFlagSet(context); }

    public static void setWallpaperShowing(Context context, boolean on) { applyBackgroundMode(context, on); }

    public static boolean isWallpaperMode(Context context) { return isWallpaperFlagSet(context); }

    public static void setWallpaperMode(Context context, boolean on) { applyBackgroundMode(context, on); }

    public static void setWallpaperApplied(Context context, boolean on) { applyBackgroundMode(context, on); }

    public static void setLiveWallpaperEnabled(Context context, boolean on) {
        // A separate key from "wallpaper_showing"; setting it does not switch the home background.
        prefs(context).edit().putBoolean("live_wallpaper_enabled", on).apply();
    }

    /** The dim overlay over the wallpaper as "#AARRGGBB", or null. */
    public static String getOverlayColor(Context context) { return prefs(context).getString("overlay_color", null); }

    public static void setOverlayColor(Context context, int color, boolean showWallpaper) {
        // %08X prints the int as eight unsigned hex digits, so 0xCC000000 is stored as
        // "#CC000000", which Color.parseColor reads back.
        prefs(context).edit().putString("overlay_color", String.format("#%08X", color)).apply();
        // Storing an overlay also sets the wallpaper mode, so both change in one call.
        applyBackgroundMode(context, showWallpaper);
    }

    public static void setHomePromptShown(Context context, boolean shown) {
        // Marks whether the default launcher question was already asked.
        prefs(context).edit().putBoolean("asked_default_launcher", shown).apply();
    }

    /** Status bar skin of the current style: 0 Jarvis, 1 system, 2 hidden. */
    public static int CurrentSkinOf(Context context) { return prefs(context).getInt("status_bar_style", 0); }

    /**
     * Clamps to the array bounds: 7 becomes 3 and -1 becomes 0, so any skin number indexes
     * skinColors.
     */
    public static int skinIndex(int skin) { return Math.max(0, Math.min(skinColors.length - 1, skin)); }

    /**
     * The start colour halfway to black: skin 0 (0xFF0B0F14) gives 6, 8, 10, that is 0xFF06080A.
     */
    public static int skinEndColor(int skin) { return blend(0.5f, skinColors[skinIndex(skin)], 0xFF000000); }

    /**
     * False until the preview flag is set.
     */
    public static boolean shouldHideTryHint(Context context) { return prefs(context).getBoolean("status_bar_preview_active", false); }

    /**
     * Always true here; there is no condition.
     */
    public static boolean isShowcaseHideAllowed(Context context) { return true; }

    /** Studio look shown on the catalog card: the current palette. */
    public static String getStudioTitle(Context context) { return context.getString(zennotec.launcher.jarvis.R.string.app_name); }

    /**
     * The catalog card reads the live palette: prime as tone, back as background, accent as
     * foreground and second as wallpaper.
     */
    public static int getStudioTone(Context context) { return getPrimeColor(context); }

    public static int getStudioBackground(Context context) { return getBackColor(context); }

    public static int getStudioForeground(Context context) { return getAccentColor(context); }

    public static int getStudioWallpaper(Context context) { return getSecondColor(context); }

    /** A seed that changes whenever the look does. */
    public static int getHashSeed(Context context) {
        // A polynomial of tone, prime and text colours with factor 31; int arithmetic wraps, so a
        // seed is not unique to one look.
        return (getTone(context) * 31 + getPrimeColor(context)) * 31 + getTextColor(context);
    }

    // ----- weather -------------------------------------------------------------------------

    public static boolean isCelsius(Context context) { return prefs(context).getBoolean("celcius_far", true); }

    /**
     * Same answer as isCelsius.
     */
    public static boolean useCelsius(Context context) { return isCelsius(context); }

    /**
     * Empty when no city has been saved.
     */
    public static String getCityName(Context context) { return prefs(context).getString("weather_city", ""); }

    public static String getCity(Context context) { return getCityName(context); }

    public static String cityName(Context context) { return getCityName(context); }

    /**
     * The status text is the city name itself.
     */
    public static String getStatusText(Context context) { return getCityName(context); }

    /**
     * Every city setter alias down to saveWeatherLocation writes this one key.
     */
    public static void saveCity(Context context, String city) { prefs(context).edit().putString("weather_city", city).apply(); }

    public static void saveWeatherCity(Context context, String city) { saveCity(context, city); }

    public static void setWeatherCity(Context context, String city) { saveCity(context, city); }

    public static void saveWeatherLocation(Context context, String city) { saveCity(context, city); }

    public static void saveWeatherLocationDetail(Context context, String detail) {
        // The region detail has its own key, apart from the city.
        prefs(context).edit().putString("weather_region", detail).apply();
    }

    public static void saveCountry(Context context, String country) {
        // The country setters all write "weather_country".
        prefs(context).edit().putString("weather_country", country).apply();
    }

    public static void saveWeatherCountry(Context context, String country) { saveCountry(context, country); }

    public static void setWeatherCountry(Context context, String country) { saveCountry(context, country); }

    /** The cached temperature as "value//unit". */
    public static String getTemperature(Context context) { return prefs(context).getString("weather_temp", ""); }

    /**
     * The weather cache is the temperature string itself.
     */
    public static String getWeatherCache(Context context) { return getTemperature(context); }

    /**
     * Stored as given; the "value//unit" form is not checked.
     */
    public static void saveTemperature(Context context, String value) { prefs(context).edit().putString("weather_temp", value).apply(); }

    public static void saveWeatherTemp(Context context, String value) { saveTemperature(context, value); }

    public static void setWeatherTemp(Context context, String value) { saveTemperature(context, value); }

    /**
     * Empty when no icon URL is cached.
     */
    public static String getWeatherIconUrl(Context context) { return prefs(context).getString("weather_icon_url", ""); }

    /**
     * The setter aliases write the same key.
     */
    public static void saveIconUrl(Context context, String url) { prefs(context).edit().putString("weather_icon_url", url).apply(); }

    public static void saveWeatherIconUrl(Context context, String url) { saveIconUrl(context, url); }

    public static void setWeatherIconUrl(Context context, String url) { saveIconUrl(context, url); }

    /**
     * Stored as the caller's text; no format is enforced.
     */
    public static void saveWeatherTime(Context context, String time) { prefs(context).edit().putString("weather_time", time).apply(); }

    public static void setWeatherTime(Context context, String time) { saveWeatherTime(context, time); }

    /**
     * Puts a picked app ("TAG_APP//package//class//user") on the home screen: at {@code position}
     * when it lies in the home list, else in the first empty slot (when {@code fillEmpty}).
     * Returns false when there was no room.
     */
    public static boolean saveAppPick(Context context, String packageName, String className, String user,
                                      boolean fillEmpty, int position) {
        // The slot list is read once and written back only when a slot is filled; on false the
        // stored list is unchanged.
        PreferenceStore store = new PreferenceStore(context, 2);
        java.util.ArrayList<String> slots = store.getList("home_array_new");
        String value = "TAG_APP//" + packageName + "//" + className + "//" + user;
        // A position inside the list overwrites that slot whatever it holds, an app included.
        if (position >= 0 && position < slots.size()) {
            slots.set(position, value);
            store.putList("home_array_new", slots);
            return true;
        }
        // Without fillEmpty, an out-of-range position ends here with no change.
        if (!fillEmpty) return false;
        for (int i = 0; i < slots.size(); i++) {
            String slot = slots.get(i);
            // Free slots are null, any value starting "TAG_EMPTY" (which includes the separator),
            // or "EMPTY" in any case. Example: ["TAG_APP//a//b//u", "TAG_EMPTY", "empty"] at
            // position -1 fills index 1.
            if (slot == null || slot.startsWith("TAG_EMPTY") || slot.equalsIgnoreCase("EMPTY")) {
                slots.set(i, value);
                store.putList("home_array_new", slots);
                return true;
            }
        }
        // No free slot was found, so the home list is full and nothing is written.
        return false;
    }
}

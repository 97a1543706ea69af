/*
 * Runs a reversible theme preview on top of the launcher's saved look. The first begin,
 * beginCustom or beginPremium call snapshots the live tone, colours, tone and premium theme ids,
 * wallpaper visibility and background mode into the shared preferences under the theme_preview_
 * keys. Later begin calls only switch the previewed mode and keep that snapshot. commit drops the
 * snapshot and keeps whatever is live, while revert, revertQuietly and restoreIfStranded write it
 * back through restore. Because the state lives in preferences it survives a process restart, and
 * the in-memory startedInThisProcess flag tells a live session from a stranded one.
 */
package zennotec.launcher.jarvis.themes.tone;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.LruCache;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.PremiumThemeLook;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveApply;

import com.google.gson.Gson;

import java.io.File;

import unnamed.PackageResolver;
import unnamed.WallpaperFilterSettings;
import unnamed.ThemeCache;
import unnamed.FallbackIcons;
import unnamed.ThemeRefresh;
import unnamed.ThemeUtils;
import unnamed.AppLockerUtils;

public final class ThemePreviewSession {

    /**
     * Session markers: KEY_ACTIVE says a snapshot exists, KEY_MODE holds one of the MODE_ values,
     * and KEY_THEME_ID holds the previewed tone id in theme mode.
     */
    private static final String KEY_ACTIVE      = "theme_preview_active";
    private static final String KEY_MODE        = "theme_preview_mode";
    private static final String KEY_THEME_ID    = "theme_preview_theme_id";

    /**
     * Gson JSON of the previewed JarvisTheme; restore treats its presence as the sign that a
     * premium theme was being previewed.
     */
    private static final String KEY_PREMIUM_THEME = "theme_preview_premium_theme";

    private static final String MODE_THEME   = "theme";
    private static final String MODE_CUSTOM  = "custom";
    private static final String MODE_PREMIUM = "premium";

    /**
     * Icon and widget extras, written only by beginPremium and removed by leavePremium or
     * clearSnapshot.
     */
    private static final String KEY_SAVED_APP_ICONS     = "theme_preview_saved_app_icons_color";
    private static final String KEY_SAVED_ICON_PACK     = "theme_preview_saved_icon_pack";
    private static final String KEY_SAVED_LINE_ICONS    = "theme_preview_saved_line_icons";
    private static final String KEY_SAVED_ICON_OVERRIDE = "theme_preview_saved_icon_override";
    private static final String KEY_SAVED_HOME_WIDGET   = "theme_preview_saved_home_widget";

    /**
     * Palette and ids captured by snapshot(); clearSnapshot removes each of them.
     */
    private static final String KEY_SAVED_TONE    = "theme_preview_saved_tone";
    private static final String KEY_SAVED_PRIME   = "theme_preview_saved_prime";
    private static final String KEY_SAVED_SECOND  = "theme_preview_saved_second";
    private static final String KEY_SAVED_ACCENT  = "theme_preview_saved_accent";
    private static final String KEY_SAVED_TEXT    = "theme_preview_saved_text";
    private static final String KEY_SAVED_PULSE   = "theme_preview_saved_pulse";
    private static final String KEY_SAVED_BACK    = "theme_preview_saved_back";
    private static final String KEY_SAVED_THEME_ID = "theme_preview_saved_theme_id";
    private static final String KEY_SAVED_PREMIUM_ID = "theme_preview_saved_premium_id";
    private static final String KEY_SAVED_WALLPAPER_SHOWING = "theme_preview_saved_wallpaper_showing";

    private static final String KEY_SAVED_BACKGROUND_MODE = "theme_preview_saved_background_mode";

    // True while a preview was started by this process; a preview left active without it was stranded.
    private static volatile boolean startedInThisProcess;

    private ThemePreviewSession() { }

    /**
     * Reads the persisted marker, so it stays true across restarts until clearSnapshot runs; a
     * null context counts as inactive.
     */
    public static boolean isActive(Context context) {
        return context != null && MyApplication.getPrefs(context).getBoolean(KEY_ACTIVE, false);
    }

    /**
     * Returns what ToneThemeManager.apply returns, whether a premium theme was cleared; null
     * arguments return false before anything is written.
     */
    public static boolean begin(Context context, JarvisTone tone) {
        if (context == null || tone == null) return false;
        startedInThisProcess = true;

        SharedPreferences prefs = MyApplication.getPrefs(context);
        if (isActive(context)) {
            // Already previewing: keep the original snapshot, only switch the previewed tone.
            SharedPreferences.Editor editor = prefs.edit();
            // Puts the icon pack, override and home widget back now and queues removal of the
            // premium keys in this same editor, so they go away in the same commit as the mode
            // switch.
            if (isPremium(context)) leavePremium(context, editor);
            editor.putString(KEY_THEME_ID, tone.id)
                    .putString(KEY_MODE, MODE_THEME)
                    .commit();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_THEME_ID, tone.id);
            editor.putString(KEY_MODE, MODE_THEME);
            // snapshot is taken before apply below changes anything, so it captures the look from
            // before the preview.
            snapshot(context, editor);
            // commit() is synchronous, so the new mode is stored before apply changes the live
            // colours.
            editor.commit();
        }

        return ToneThemeManager.apply(context, tone);
    }

    /**
     * Starts or switches to a custom palette preview; the palette itself is written later by the
     * caller. Returns whether ThemeManager dropped a premium theme.
     */
    public static boolean beginCustom(Context context) {
        if (context == null) return false;
        startedInThisProcess = true;

        SharedPreferences.Editor editor = MyApplication.getPrefs(context).edit();
        // Only the first preview of a session takes a snapshot, so switching modes never
        // overwrites the original look.
        if (!isActive(context)) snapshot(context, editor);
        if (isPremium(context)) leavePremium(context, editor);
        editor.putString(KEY_MODE, MODE_CUSTOM);
        editor.commit();

        return ThemeManager.getInstance(context).clearForPaletteChange();
    }

    /**
     * Previews a premium theme loaded from folder; any null argument makes it a no-op.
     */
    public static void beginPremium(Context context, JarvisTheme theme, File folder) {
        if (context == null || theme == null || folder == null) return;
        startedInThisProcess = true;

        SharedPreferences prefs = MyApplication.getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();

        if (!isActive(context)) {
            snapshot(context, editor);
        }
        // The icon and widget settings are saved only once, before the first premium preview.
        if (!hasPremiumExtras(prefs)) {
            // hasPremiumExtras checks for this key, so once it is written, later premium previews
            // leave the first saved values untouched.
            editor.putString(KEY_SAVED_ICON_PACK, AppLockerUtils.getIconPack(context));
            editor.putBoolean(KEY_SAVED_ICON_OVERRIDE,
                    MyApplication.getPrefs(context).getBoolean("user_icon_override", false));
            editor.putString(KEY_SAVED_HOME_WIDGET, ThemeUtils.getHomeWidget(context));
        }
        // Removing the tone id makes previewing() return null while a premium theme is shown.
        editor.remove(KEY_THEME_ID);
        // Stored as JSON so previewingPremium can rebuild the theme and restore can tell a premium
        // preview took place.
        editor.putString(KEY_PREMIUM_THEME, new Gson().toJson(theme));
        editor.putString(KEY_MODE, MODE_PREMIUM);
        // Committed before the icons are worn, because wearPremiumIcons reads the saved pack
        // through ownIconPack.
        editor.commit();

        // The user's icon override is off for the preview; putBackPremiumExtras sets the saved
        // value back.
        ThemeUtils.setUserIconOverride(context, false);

        ThemeManager.getInstance(context).loadThemeFromDirectory(
                folder, theme.getId(), theme.getName(), true);
        wearPremiumIcons(context, theme);

        refreshForPremium(context);
    }

    /**
     * True if either extra key is present; used both to save the extras once and to skip putting
     * them back when none were saved.
     */
    private static boolean hasPremiumExtras(SharedPreferences prefs) {
        return prefs.contains(KEY_SAVED_ICON_PACK)
                || prefs.contains(KEY_SAVED_LINE_ICONS);
    }

    public static boolean isCustom(Context context) {
        return isActive(context) && MODE_CUSTOM.equals(mode(context));
    }

    public static boolean isPremium(Context context) {
        return isActive(context) && MODE_PREMIUM.equals(mode(context));
    }

    /**
     * Restores the extras at once from the stored prefs, then queues their removal in the caller's
     * editor; the reading has to come first because the removal lands only when the caller
     * commits.
     */
    private static void leavePremium(Context context, SharedPreferences.Editor editor) {
        putBackPremiumExtras(context, MyApplication.getPrefs(context));
        editor.remove(KEY_PREMIUM_THEME).remove(KEY_SAVED_ICON_PACK)
                .remove(KEY_SAVED_LINE_ICONS).remove(KEY_SAVED_ICON_OVERRIDE)
                .remove(KEY_SAVED_HOME_WIDGET);
    }

    private static String mode(Context context) {
        // A missing mode counts as theme mode.
        return MyApplication.getPrefs(context).getString(KEY_MODE, MODE_THEME);
    }

    /**
     * Returns the previewed tone only in theme mode; in custom or premium mode, or with no stored
     * id, it returns null.
     */
    public static JarvisTone previewing(Context context) {
        if (!isActive(context) || !MODE_THEME.equals(mode(context))) return null;
        String id = MyApplication.getPrefs(context).getString(KEY_THEME_ID, null);
        return id != null ? JarvisTones.getById(id) : null;
    }

    public static JarvisTheme previewingPremium(Context context) {
        if (!isPremium(context)) return null;
        String json = MyApplication.getPrefs(context).getString(KEY_PREMIUM_THEME, null);
        if (json == null) return null;
        try {
            // Malformed JSON or a theme without an id yields null instead of an exception.
            JarvisTheme theme = new Gson().fromJson(json, JarvisTheme.class);
            return (theme != null && theme.getId() != null) ? theme : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The icon pack is reapplied only when it differs from the live one, and then the icon caches
     * are dropped so icons redraw from the restored pack. The home widget falls back to the
     * current one when none was saved, which leaves it unchanged.
     */
    private static void putBackPremiumExtras(Context context, SharedPreferences prefs) {
        if (!hasPremiumExtras(prefs)) return;
        String savedPack = prefs.getString(KEY_SAVED_ICON_PACK, null);
        if (savedPack != null && !savedPack.equals(AppLockerUtils.getIconPack(context))) {
            AppLockerUtils.getInstance(context).applyIconPack(savedPack, false);
            LruCache<?, ?> iconCache = ThemeUtils.iconCache;
            if (iconCache != null) iconCache.evictAll();
            PackageResolver.clearCache();
        }
        ThemeUtils.setUserIconOverride(context, prefs.getBoolean(KEY_SAVED_ICON_OVERRIDE, false));
        ThemeUtils.setHomeWidget(context,
                prefs.getString(KEY_SAVED_HOME_WIDGET, ThemeUtils.getHomeWidget(context)));
    }

    /**
     * Line-icon themes wear jarvis_pack unless it is already worn; other themes switch to the
     * user's own pack. Example: own pack X, premium A with line icons wears jarvis_pack, then
     * premium B without them gets X back from the saved key.
     */
    private static void wearPremiumIcons(Context context, JarvisTheme theme) {
        String current = AppLockerUtils.getIconPack(context);
        if (PremiumThemeLook.wantsLineIcons(theme)) {
            if (!"jarvis_pack".equals(current)) {
                PremiumThemeLook.wearLineIcons(context, false);
            }
        } else {
            String wanted = ownIconPack(context);
            if (!wanted.equals(current)) {
                AppLockerUtils.getInstance(context).applyIconPack(wanted, false);
            }
        }
    }

    // The user's own icon pack, ignoring any pack worn only for the preview.
    public static String ownIconPack(Context context) {
        // Outside a preview the live pack is the user's own; during one, the pack saved before the
        // first premium preview is returned, with the live pack as fallback when none was saved.
        String live = AppLockerUtils.getIconPack(context);
        if (!isActive(context)) return live;
        return MyApplication.getPrefs(context).getString(KEY_SAVED_ICON_PACK, live);
    }

    /**
     * Writes into the caller's editor only; nothing is stored until the caller commits.
     */
    private static void snapshot(Context context, SharedPreferences.Editor editor) {
        editor.putBoolean(KEY_ACTIVE, true);
        editor.putInt(KEY_SAVED_TONE, ThemeUtils.getTone(context));
        editor.putInt(KEY_SAVED_PRIME, ThemeUtils.getPrimeColor(context));
        editor.putInt(KEY_SAVED_SECOND, ThemeUtils.getSecondColor(context));
        editor.putInt(KEY_SAVED_ACCENT, ThemeUtils.getAccentColor(context));
        editor.putInt(KEY_SAVED_TEXT, ThemeUtils.getTextColor(context));
        editor.putInt(KEY_SAVED_PULSE, ThemeUtils.getPulseColor(context));
        editor.putInt(KEY_SAVED_BACK, ThemeUtils.getBackColor(context));

        // Falls back to the accent colour when no app icon colour is stored, so restore always has
        // a value to write.
        editor.putInt(KEY_SAVED_APP_ICONS, MyApplication.getPrefs(context).getInt("app_icons_color",
                ThemeUtils.getAccentColor(context)));

        editor.putString(KEY_SAVED_THEME_ID, ToneThemeManager.getActiveId(context));
        // Saving the premium theme id lets restore reload that theme or fall back to the default
        // look.
        editor.putString(KEY_SAVED_PREMIUM_ID, ThemeManager.getInstance(context).getStoredThemeId());

        editor.putBoolean(KEY_SAVED_WALLPAPER_SHOWING, ThemeUtils.isWallpaperShowing(context));

        ConstraintLayout rootLayout = MainActivity.rootLayout;
        // The background mode is read from its own preferences file, with 0 when absent.
        editor.putInt(KEY_SAVED_BACKGROUND_MODE,
                context.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE)
                        .getInt("key_background_mode", 0));
    }

    /**
     * Accepts the preview: keeps the tried-on wallpaper and forgets the snapshot, so the live look
     * stays as it is.
     */
    public static void commit(Context context) {
        if (context == null) return;
        SynthwaveApply.keepTryOnWallpaper(context);
        clearSnapshot(context);
    }

    /**
     * Resets the in-process flag and removes every session key; apply() writes to disk
     * asynchronously, but the in-memory preferences change at once.
     */
    private static void clearSnapshot(Context context) {
        startedInThisProcess = false;
        MyApplication.getPrefs(context).edit()
                .remove(KEY_ACTIVE).remove(KEY_THEME_ID).remove(KEY_MODE)
                .remove(KEY_PREMIUM_THEME)
                .remove(KEY_SAVED_APP_ICONS)
                .remove(KEY_SAVED_ICON_PACK).remove(KEY_SAVED_LINE_ICONS)
                .remove(KEY_SAVED_ICON_OVERRIDE).remove(KEY_SAVED_HOME_WIDGET)
                .remove(KEY_SAVED_TONE).remove(KEY_SAVED_PRIME).remove(KEY_SAVED_SECOND)
                .remove(KEY_SAVED_ACCENT).remove(KEY_SAVED_TEXT).remove(KEY_SAVED_PULSE)
                .remove(KEY_SAVED_BACK).remove(KEY_SAVED_THEME_ID).remove(KEY_SAVED_PREMIUM_ID)
                .remove(KEY_SAVED_WALLPAPER_SHOWING)
                .remove(KEY_SAVED_BACKGROUND_MODE)
                .apply();
    }

    // Puts the snapshot back and returns whether a premium theme was being previewed.
    private static boolean restore(Context context) {
        // Wallpaper first, then colours, icon extras, theme ids and wallpaper state; the snapshot
        // is cleared last so every saved key can still be read.
        SynthwaveApply.restoreTryOnWallpaper(context);

        SharedPreferences prefs = MyApplication.getPrefs(context);

        int tone = prefs.getInt(KEY_SAVED_TONE, 0);
        // Read here because clearSnapshot at the end removes the key.
        boolean wasPremium = prefs.contains(KEY_PREMIUM_THEME);

        ThemeUtils.setTone(context, tone);
        // Each setter falls back to the current value, so a missing key leaves that colour
        // unchanged.
        ThemeUtils.setPrimeColor(context, prefs.getInt(KEY_SAVED_PRIME, ThemeUtils.getPrimeColor(context)));
        ThemeUtils.setSecondColor(context, prefs.getInt(KEY_SAVED_SECOND, ThemeUtils.getSecondColor(context)));
        ThemeUtils.setAccentColor(context, prefs.getInt(KEY_SAVED_ACCENT, ThemeUtils.getAccentColor(context)));
        if (prefs.contains(KEY_SAVED_APP_ICONS)) {
            ThemeUtils.setAppIconsColor(context,
                    prefs.getInt(KEY_SAVED_APP_ICONS, 0));
        }
        putBackPremiumExtras(context, prefs);
        ThemeUtils.setTextColor(context, prefs.getInt(KEY_SAVED_TEXT, ThemeUtils.getTextColor(context)));
        ThemeUtils.setPulseColor(context, prefs.getInt(KEY_SAVED_PULSE, ThemeUtils.getPulseColor(context)));
        ThemeUtils.setBackColor(context, prefs.getInt(KEY_SAVED_BACK, ThemeUtils.getBackColor(context)), false);

        String premiumId = prefs.getString(KEY_SAVED_PREMIUM_ID, null);
        if (premiumId != null) {
            ThemeManager tm = ThemeManager.getInstance(context);
            // The ids default and default_theme mean no premium theme was active, so the premium
            // look is cleared instead of reloaded.
            if ("default".equals(premiumId) || "default_theme".equals(premiumId)) {
                tm.clearForPaletteChange();
            } else {
                tm.restorePremiumTheme(premiumId);
            }
        }

        // Wallpaper visibility and background mode are changed only when a value was saved.
        if (prefs.contains(KEY_SAVED_WALLPAPER_SHOWING)) {
            ThemeUtils.setWallpaperShowing(context,
                    prefs.getBoolean(KEY_SAVED_WALLPAPER_SHOWING, false));
        }
        if (prefs.contains(KEY_SAVED_BACKGROUND_MODE)) {
            MainActivity.saveBackgroundMode(context,
                    prefs.getInt(KEY_SAVED_BACKGROUND_MODE, 0));
        }

        String themeId = prefs.getString(KEY_SAVED_THEME_ID, null);
        if (themeId != null) {
            // Only the stored tone id is rewritten here; the matching colours were already set
            // above.
            ToneThemeManager.restoreActiveId(context, JarvisTones.getById(themeId).id);
        } else {
            // clearForCustomPalette sets the tone to 0, so the saved tone is set again right after
            // it.
            ToneThemeManager.clearForCustomPalette(context);

            ThemeUtils.setTone(context, tone);
        }

        clearSnapshot(context);
        return wasPremium;
    }

    /**
     * Restores the snapshot and refreshes: a premium preview gets only the wallpaper and cache
     * refresh, a tone or custom preview the full fanOut. With no active preview it does nothing
     * and returns false.
     */
    public static boolean revert(Context context) {
        if (context == null || !isActive(context)) return false;

        boolean wasPremium = restore(context);

        if (wasPremium) {
            refreshForPremium(context);
        } else {
            ToneThemeManager.fanOut(context);
        }
        return wasPremium;
    }

    /**
     * Restores the snapshot without refreshing wallpapers, caches or views.
     */
    public static void revertQuietly(Context context) {
        if (context == null || !isActive(context)) return;
        restore(context);
    }

    // Restores a preview left active by an earlier process.
    public static void restoreIfStranded(Context context) {
        // startedInThisProcess is static, so it starts false in a new process; an active marker
        // seen then belongs to a session that was never committed or reverted.
        if (context == null || !isActive(context) || startedInThisProcess) return;
        restore(context);
    }

    /**
     * The wallpaper filter and cache part of ToneThemeManager.fanOut, without the view refreshes
     * and broadcasts.
     */
    private static void refreshForPremium(Context context) {
        WallpaperFilterSettings.VIDEO_FILTER.applyToWallpaper(context);
        WallpaperFilterSettings.PARALLAX_FILTER.applyToWallpaper(context);
        LruCache<?, ?> iconCache = ThemeUtils.iconCache;
        if (iconCache != null) iconCache.evictAll();
        ThemeRefresh.refresh(context);
        PackageResolver.clearCache();
        FallbackIcons.reset();
        ThemeCache.cache.evictAll();
    }
}

/*
 * Applies the launcher's tone themes and custom palettes and pushes colour changes out to the UI.
 * The active tone id lives in the shared preferences and reads as steel when absent. apply and
 * applyCustomPalette first drop any premium theme through ThemeManager, write the colours through
 * ThemeUtils, then call fanOut, which re-renders wallpapers in the background, clears icon caches
 * and refreshes views and broadcast listeners. clearForCustomPalette, clearForPremiumTheme and
 * restoreActiveId change stored state without a fan-out, so their callers refresh on their own.
 */
package zennotec.launcher.jarvis.themes.tone;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.LruCache;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.themes.ThemeManager;

import java.io.File;
import java.util.concurrent.ExecutorService;

import unnamed.TaskRunnable;
import unnamed.PackageResolver;
import unnamed.HomeFragment;
import unnamed.BackdropRenderer;
import unnamed.WallpaperFilterSettings;
import unnamed.ThemeCache;
import unnamed.FallbackIcons;
import unnamed.BitmapRenderTask;
import unnamed.StaticWallpaperStore;
import unnamed.ActivityRefresher;
import unnamed.ThemeRefresh;
import unnamed.ParcelWriter;
import unnamed.LauncherHelpers;
import unnamed.ImageFilter;
import unnamed.ThemeUtils;
import unnamed.BroadcastHub;

public final class ToneThemeManager {

    private static final String KEY_ACTIVE_TONE_THEME = "active_tone_theme_id";

    private ToneThemeManager() { }

    public static String getActiveId(Context context) {
        return MyApplication.getPrefs(context).getString(KEY_ACTIVE_TONE_THEME, "steel");
    }

    public static boolean isActive(Context context, JarvisTone tone) {
        return tone != null && tone.id.equals(getActiveId(context));
    }

    /**
     * Returns whether a premium theme was dropped, so the caller knows one was replaced.
     */
    public static boolean apply(Context context, JarvisTone tone) {
        if (context == null || tone == null) return false;

        boolean clearedPremium =
                ThemeManager.getInstance(context).clearForPaletteChange();

        MyApplication.getPrefs(context).edit().putString(KEY_ACTIVE_TONE_THEME, tone.id).apply();

        ThemeUtils.setTone(context, tone.tone);
        ThemeUtils.setPrimeColor(context, tone.prime);
        ThemeUtils.setSecondColor(context, tone.second);
        ThemeUtils.setAccentColor(context, tone.accent);
        ThemeUtils.setTextColor(context, tone.text);
        ThemeUtils.setPulseColor(context, tone.pulse);
        // The back colour is taken from the prime colour; the flag is true only when the tone
        // value is 0.
        ThemeUtils.setBackColor(context, tone.prime, tone.tone == 0);

        fanOut(context);
        return clearedPremium;
    }

    public static void applyCustomPalette(Context context, int prime, int second, int accent, int pulse) {
        if (context == null) return;

        ThemeManager.getInstance(context).clearForPaletteChange();

        // Read before clearForCustomPalette sets the tone to 0; a non-zero tone means the text
        // colour came from the tone and is replaced by the fixed light colour 0xFFF2F2F2.
        boolean fromTone = ThemeUtils.getTone(context) != 0;
        clearForCustomPalette(context);
        if (fromTone) ThemeUtils.setTextColor(context, 0xFFF2F2F2);
        ThemeUtils.setPrimeColor(context, prime);
        ThemeUtils.setSecondColor(context, second);
        ThemeUtils.setAccentColor(context, accent);
        ThemeUtils.setPulseColor(context, pulse);
        ThemeUtils.setBackColor(context, prime, true);
        fanOut(context);
    }

    /**
     * Removes the stored id and sets the tone to 0 without touching colours or refreshing views.
     */
    public static void clearForCustomPalette(Context context) {
        if (context == null) return;
        MyApplication.getPrefs(context).edit().remove(KEY_ACTIVE_TONE_THEME).apply();
        ThemeUtils.setTone(context, 0);
    }

    /**
     * Returns true only when a tone was active; then text, second, back and pulse colours are
     * replaced so no tone colours remain. With tone 0 only the id and tone change.
     */
    public static boolean clearForPremiumTheme(Context context, int backColor, int pulseColor) {
        if (context == null) return false;
        boolean fromTone = ThemeUtils.getTone(context) != 0;
        clearForCustomPalette(context);
        if (!fromTone) return false;
        ThemeUtils.setTextColor(context, 0xFFF2F2F2);
        ThemeUtils.setSecondColor(context, backColor);
        ThemeUtils.setBackColor(context, backColor, true);
        ThemeUtils.setPulseColor(context, pulseColor);
        return true;
    }

    /**
     * Writes the id only; the colours are left as they are.
     */
    public static void restoreActiveId(Context context, String toneId) {
        if (context == null || toneId == null) return;
        MyApplication.getPrefs(context).edit().putString(KEY_ACTIVE_TONE_THEME, toneId).apply();
    }

    public static void fanOut(Context context) {
        if (context == null) return;

        // Views are invalidated only when one of the shared theme flags changed.
        boolean firstBefore = LauncherHelpers.synthwaveActive;
        boolean secondBefore = LauncherHelpers.pixelActive;
        boolean thirdBefore = LauncherHelpers.glowModeEnabled;
        LauncherHelpers.updateThemeFlags(context);
        if (firstBefore != LauncherHelpers.synthwaveActive
                || secondBefore != LauncherHelpers.pixelActive
                || thirdBefore != LauncherHelpers.glowModeEnabled) {
            LauncherHelpers.invalidateViews();
        }

        WallpaperFilterSettings.VIDEO_FILTER.applyToWallpaper(context);
        WallpaperFilterSettings.PARALLAX_FILTER.applyToWallpaper(context);

        // Re-render the filtered static wallpaper with the new colours.
        ExecutorService staticExecutor = StaticWallpaperStore.executor;
        Context appContext = context.getApplicationContext();
        // The static wallpaper is re-rendered only when it is active and showing, its filter id is
        // not 1, the source image exists and is non-empty, and a filter can be built.
        if (MyApplication.getPrefs(appContext).getBoolean("static_wallpaper_active", false)
                && ThemeUtils.isWallpaperShowing(appContext)) {
            int filterId = ParcelWriter.toFilterId(
                    MyApplication.getPrefs(appContext).getInt("static_wallpaper_filter", 0));
            if (filterId != 1) {
                File source = new File(new File(appContext.getFilesDir(), "wallpaper_source"),
                        "static_source.jpg");
                if (source.exists() && source.length() > 0L) {
                    // Strength is clamped to 0..100, so a stored 150 becomes 100 and -5 becomes 0.
                    int strength = Math.max(0, Math.min(100,
                            MyApplication.getPrefs(appContext).getInt("static_wallpaper_filter_strength", 100)));
                    ImageFilter filter = ParcelWriter.createFilter(appContext, filterId);
                    if (filter != null) {
                        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
                        // Rendering runs on the store's executor, so fanOut returns before the new
                        // bitmap is ready.
                        StaticWallpaperStore.executor.execute(new BitmapRenderTask(appContext,
                                metrics.widthPixels, metrics.heightPixels, filter, strength));
                    }
                }
            }
        }

        // Re-render the theme backdrop wallpaper, if one is set.
        ExecutorService backdropExecutor = BackdropRenderer.executor;
        Context backdropContext = context.getApplicationContext();
        int wallpaperId = backdropContext.getSharedPreferences("theme_backdrop_wallpaper", Context.MODE_PRIVATE)
                .getInt("wallpaper_id", 0);
        // A backdrop id of 0 means no backdrop wallpaper is set.
        if (wallpaperId != 0) {
            GradientDrawable gradient = ThemeUtils.createBackdropGradient(backdropContext);
            DisplayMetrics metrics = backdropContext.getResources().getDisplayMetrics();
            // Each side is at least 1 pixel, so a zero display metric still gives a usable size.
            int[] size = new int[] {
                    Math.max(1, metrics.widthPixels),
                    Math.max(1, metrics.heightPixels)
            };
            BackdropRenderer.executor.execute(
                    new TaskRunnable(backdropContext, wallpaperId, gradient, size, 6));
        }

        // The icon and theme caches are emptied so icons and cached values are rebuilt with the
        // new colours.
        LruCache<?, ?> iconCache = ThemeUtils.iconCache;
        if (iconCache != null) iconCache.evictAll();
        ThemeRefresh.refresh(context);
        PackageResolver.clearCache();
        FallbackIcons.reset();
        ThemeCache.cache.evictAll();

        HomeFragment.refreshPulse(context);
        ActivityRefresher.refreshHomeViews(context);
        ActivityRefresher.refreshAppViews(context);
        ActivityRefresher.refreshWidgetViews(context);

        // These broadcasts reach receivers outside the views refreshed above, such as global
        // search, the widget page and the all-apps list.
        BroadcastHub.getInstance(context).sendBroadcast(new Intent("global_search_apply_theme"));

        BroadcastHub.getInstance(context).sendBroadcast(new Intent("apply_theme_widget_page"));

        BroadcastHub.getInstance(context).sendBroadcast(new Intent("apply_changes_all_apps"));

        ActivityRefresher.refreshRemainingViews(context);
    }
}

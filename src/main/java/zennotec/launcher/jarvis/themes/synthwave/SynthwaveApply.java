package zennotec.launcher.jarvis.themes.synthwave;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.livebg.JarvisBackgroundWallpaperService;
import zennotec.launcher.jarvis.themes.LookWallpaper;
import zennotec.launcher.jarvis.themes.pixel.Pixel;
import zennotec.launcher.jarvis.themes.pixel.PixelThemes;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;
import zennotec.launcher.jarvis.themes.tone.ToneThemeManager;

import unnamed.ActivityRefresher;
import unnamed.LiveBackgroundManager;
import unnamed.ThemeUtils;
import unnamed.TryOnCallback;

/**
 * Applies a synthwave theme. Setting the background too is opt-in: pass {@link #WALLPAPER_GRID} to
 * put up the grid scene, {@link #WALLPAPER_KEEP} to recolour only and keep the current wallpaper.
 */
public final class SynthwaveApply {

    /** Leave the launcher wallpapers untouched; only the theme colours change. */
    public static final int WALLPAPER_KEEP = 0;
    /** Put up the grid scene as well. */
    public static final int WALLPAPER_GRID = 1;

    /**
     * Values written under KEY_BACKGROUND_MODE in the PREFS_BG file; this class only ever writes
     * these two.
     */
    private static final int BG_MODE_MOTION = 0;
    private static final int BG_MODE_WALLPAPER = 2;
    private static final String KEY_BACKGROUND_MODE = "key_background_mode";
    private static final String PREFS_BG = "orbit_background_prefs";

    /**
     * The K_PREV_* keys live in the app prefs, not in PREFS_BG, and exist only while K_TRIAL is
     * set.
     */
    private static final String K_PREV_BG_MODE = "synthwave_prev_bg_mode";
    private static final String K_PREV_LIVE_MODE = "synthwave_prev_live_mode";
    private static final String K_PREV_SHOWING = "synthwave_prev_wallpaper_showing";
    private static final String K_PREV_STYLE = "synthwave_prev_live_style";
    // Did this try-on put the grid wallpaper up?
    private static final String K_TRIAL = "synthwave_trial_grid";

    private SynthwaveApply() {
    }

    /** Puts the grid up for a try-on when {@link #WALLPAPER_GRID} was chosen. */
    public static void onTryOnStarted(int wallpaperChoice, Activity activity) {
        putUpTryOnGrid(wallpaperChoice, activity);
    }

    /**
     * Activates the theme. @return false if the context or theme is missing, else the result of
     * the tone manager's apply.
     *
     * <p>{@code wallpaperChoice}: {@code WALLPAPER_GRID} puts up the grid scene on the launcher
     * wallpapers too; {@code WALLPAPER_KEEP} changes colours/icons only and leaves the existing
     * wallpapers in place.</p>
     */
    public static boolean apply(Context c, JarvisTone theme, int wallpaperChoice, boolean glowIcons) {
        if (c == null || theme == null) return false;
        Synthwave.setGlowIconsPreferred(c, glowIcons);

        if (wallpaperChoice == WALLPAPER_GRID) {
            // Only the grid choice claims the wallpaper; KEEP leaves the current wallpaper and its
            // owner alone.
            LookWallpaper.claim(c);
        }

        // Colour-only apply; GRID draws the scene still on the wallpaper layers afterwards.
        boolean ok = ToneThemeManager.apply(c, theme);
        if (wallpaperChoice == WALLPAPER_GRID) {
            putUpGrid(c);
            LookWallpaper.setStill(c, LookWallpaper.synthwave(theme.accent));
        }
        // The tone manager's result is returned as is; the grid steps above don't affect it.
        return ok;
    }

    /** Drops a try-on snapshot without restoring anything. */
    private static void clearSnapshot(SharedPreferences p) {
        // K_TRIAL marks the whole snapshot because snapshotForTryOn writes every key in one
        // commit, so without it there is nothing to remove.
        if (!p.contains(K_TRIAL)) return;
        p.edit().remove(K_TRIAL).remove(K_PREV_SHOWING).remove(K_PREV_BG_MODE)
                .remove(K_PREV_STYLE).remove(K_PREV_LIVE_MODE).apply();
    }

    /** Clears any try-on wallpaper snapshot without putting anything back. */
    public static void dropTryOnSnapshot(Context c) {
        if (c == null) return;
        clearSnapshot(MyApplication.getPrefs(c));
    }

    private static boolean isOurLiveWallpaperSet(Context c) {
        try {
            WallpaperInfo info = WallpaperManager.getInstance(c).getWallpaperInfo();
            // Only this package's own JarvisBackgroundWallpaperService counts; a static wallpaper
            // (null info) or another app's live wallpaper reads as not set.
            return info != null && c.getPackageName().equals(info.getPackageName())
                    && JarvisBackgroundWallpaperService.class.getName().equals(info.getServiceName());
        } catch (Throwable ignored) {
            // A failing wallpaper service reads as "not ours", so putUpStyle falls back to motion
            // mode.
            return false;
        }
    }

    /**
     * Drops the try-on snapshot and, if the try-on put the grid up, redraws the still wallpaper for
     * the theme now active.
     */
    public static void keepTryOnWallpaper(Context c) {
        if (c == null) return;
        SharedPreferences p = MyApplication.getPrefs(c);
        // Read before clearSnapshot removes the flag.
        boolean trial = p.getBoolean(K_TRIAL, false);
        clearSnapshot(p);
        if (!trial) return;
        // Reclaim the wallpaper before redrawing.
        LookWallpaper.claim(c);
        // Synthwave is checked before pixel; if neither is active, the wallpaper stays claimed and
        // nothing is redrawn.
        JarvisTone kept = Synthwave.active(c);
        if (kept != null) {
            LookWallpaper.setStill(c, LookWallpaper.synthwave(kept.accent));
            return;
        }
        // Otherwise redraw the pixel scene for an active pixel theme.
        JarvisTone pixel = Pixel.active(c);
        if (pixel != null) {
            LookWallpaper.setStill(c, LookWallpaper.pixel(PixelThemes.palette(pixel)));
        }
    }

    private static void putUpTryOnGrid(int wallpaperChoice, Activity activity) {
        if (wallpaperChoice == WALLPAPER_GRID) {
            // The snapshot is committed before the grid goes up, so it records the pre-grid state.
            snapshotForTryOn(activity);
            putUpGrid(activity);
        }
    }

    private static void putUpGrid(Context c) {
        putUpStyle(c, 15);
    }

    /**
     * Puts up a live background style: in wallpaper mode when our live wallpaper is set, otherwise
     * in motion mode.
     */
    public static void putUpStyle(Context c, int style) {
        LiveBackgroundManager bgManager = LiveBackgroundManager.getInstance(c);
        SharedPreferences prefs = c.getSharedPreferences(PREFS_BG, Context.MODE_PRIVATE);
        boolean wallpaperShowing = isOurLiveWallpaperSet(c);
        // The live mode passed to saveBgSettings follows the background mode: 1 with
        // BG_MODE_WALLPAPER, 0 with BG_MODE_MOTION.
        if (wallpaperShowing) {
            ThemeUtils.setWallpaperShowing(c, true);
            prefs.edit().putInt(KEY_BACKGROUND_MODE, BG_MODE_WALLPAPER).apply();
            bgManager.saveBgSettings(style, 1);
        } else {
            ThemeUtils.setWallpaperShowing(c, false);
            prefs.edit().putInt(KEY_BACKGROUND_MODE, BG_MODE_MOTION).apply();
            bgManager.saveBgSettings(style, 0);
        }
        // Refresh only after every pref above is written, so the activity reloads the final state.
        ActivityRefresher.refresh(c);
    }

    /** Puts back the wallpaper state remembered at try-on time and drops the remembered state. */
    public static void restoreTryOnWallpaper(Context c) {
        if (c == null) return;
        SharedPreferences p = MyApplication.getPrefs(c);
        // Only undo a try-on that actually put the grid up.
        if (!p.getBoolean(K_TRIAL, false)) return;
        // Missing keys fall back to not showing, motion mode, style 2 and live mode 0.
        ThemeUtils.setWallpaperShowing(c, p.getBoolean(K_PREV_SHOWING, false));
        c.getSharedPreferences(PREFS_BG, Context.MODE_PRIVATE).edit()
                .putInt(KEY_BACKGROUND_MODE, p.getInt(K_PREV_BG_MODE, BG_MODE_MOTION)).apply();
        LiveBackgroundManager bgManager = LiveBackgroundManager.getInstance(c);
        bgManager.saveBgSettings(
                p.getInt(K_PREV_STYLE, 2),
                p.getInt(K_PREV_LIVE_MODE, 0));
        // The snapshot is dropped only after all restore writes, so a failure part-way leaves it
        // in place for another attempt.
        clearSnapshot(p);
        ActivityRefresher.refresh(c);
    }

    /** Remembers the wallpaper state a try-on is about to replace. */
    public static void snapshotForTryOn(Context c) {
        // Unlike restore and keep, this takes no null check; c must be non-null.
        SharedPreferences p = MyApplication.getPrefs(c);
        // A second try-on before keep or restore must not overwrite the snapshot with grid state.
        if (p.getBoolean(K_TRIAL, false)) return; // already snapshotted — keep the oldest
        LiveBackgroundManager bgManager = LiveBackgroundManager.getInstance(c);
        p.edit()
                .putBoolean(K_TRIAL, true)
                .putBoolean(K_PREV_SHOWING, ThemeUtils.isWallpaperShowing(c))
                .putInt(K_PREV_BG_MODE,
                        c.getSharedPreferences(PREFS_BG, Context.MODE_PRIVATE)
                                .getInt(KEY_BACKGROUND_MODE, BG_MODE_MOTION))
                .putInt(K_PREV_STYLE, bgManager.getBgStyle())
                .putInt(K_PREV_LIVE_MODE, bgManager.getBgMode())
                // Written synchronously, before the grid goes up.
                .commit();
    }

    /** Previews a synthwave theme on the running launcher through {@link ThemePreviewController}. */
    public static void tryOn(Activity a, JarvisTone theme,
                             int wallpaperChoice, boolean glowIcons) {
        if (a == null || theme == null) return;
        // The glow preference is stored even for a try-on, and restoreTryOnWallpaper does not put
        // it back.
        Synthwave.setGlowIconsPreferred(a, glowIcons);
        ThemePreviewController.start(a, theme,
                new TryOnCallback(wallpaperChoice, a, 1));
    }
}

package zennotec.launcher.jarvis.themes.pixel;

import android.content.Context;
import android.util.DisplayMetrics;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.ToneThemeManager;

import unnamed.StringUtils;
import unnamed.ThemeUtils;

/**
 * Helpers for the Pixel themes.
 */
public final class Pixel {
  /** Number of cells across the display's short side. */
  public static final int GRID = 180;
  private static final String KEY_PIXEL_ICONS = "pixel_icons";

  private Pixel() {}

  /**
   * The active Pixel theme, or null when none is active or a wallpaper
   * other than the default one is set.
   */
  public static JarvisTone active(Context context) {
    if (context == null) return null;
    String wallpaper = ThemeUtils.currentWallpaper(context);
    // A null wallpaper or either default name counts as the pack's own wallpaper.
    boolean packsOwn = wallpaper == null
      || "default".equals(wallpaper)
      || "default_theme".equals(wallpaper);
    return packsOwn
      ? PixelThemes.find(ToneThemeManager.getActiveId(context))
      : null;
  }

  /** Edge of one cell, for laying out pixel surfaces. */
  public static int cell(Context context) {
    DisplayMetrics metrics =
      context.getResources().getDisplayMetrics();
    // Using the short side keeps the cell size the same in both orientations.
    return cellFor(Math.min(metrics.widthPixels, metrics.heightPixels));
  }

  /**
   * Edge of one cell for a display with this short side: the short side
   * divided by {@link #GRID}, rounded, and at least 2.
   */
  public static int cellFor(int shortsidePx) {
    // Example: a short side of 1080 gives 6 and 1440 gives 8; 200 gives round(1.11) = 1, raised to
    // 2.
    return Math.max(2, Math.round(shortsidePx / (float) GRID));
  }

  /** True when a Pixel theme is active. */
  public static boolean isActive(Context context) {
    return active(context) != null;
  }

  public static PixelThemes.Palette palette(Context context) {
    return PixelThemes.palette(active(context));
  }

  /** Whether pixel icons are shown: a Pixel theme is active and they are preferred. */
  public static boolean pixelIcons(Context context) {
    return isActive(context) && pixelIconsPreferred(context);
  }

  /** The saved Pixel icon preference, on by default. */
  public static boolean pixelIconsPreferred(Context context) {
    // A null context gives the default, true.
    if (context == null) return true;
    return MyApplication.getPrefs(context)
      .getBoolean(KEY_PIXEL_ICONS, true);
  }

  /** Saves the Pixel icon preference. */
  public static void setPixelIconsPreferred(Context context, boolean enabled) {
    StringUtils.putBoolean(context, KEY_PIXEL_ICONS, enabled);
  }
}

/*
 * Saves the pixel icon preference, then either applies a Pixel tone through ToneThemeManager or
 * starts a preview of it through ThemePreviewController. With WALLPAPER_SCENE, both paths also
 * call SynthwaveApply.putUpStyle. When applyIcons is set, applying also claims the wallpaper and
 * sets a still image built from the tone's palette.
 */
package zennotec.launcher.jarvis.themes.pixel;

import android.app.Activity;
import android.content.Context;

import zennotec.launcher.jarvis.themes.LookWallpaper;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveApply;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;
import zennotec.launcher.jarvis.themes.tone.ToneThemeManager;

/**
 * Applies Pixel themes and starts their try-on preview.
 */
public final class PixelApply {
  private PixelApply() {}

  public static final int WALLPAPER_KEEP = 0;
  public static final int WALLPAPER_SCENE = 1;

  public static boolean apply(Context context, JarvisTone tone, int wallpaperChoice, boolean pixelIcons) {
    // Applies with applyIcons set.
    return apply(context, tone, wallpaperChoice, pixelIcons, true);
  }

  public static boolean apply(Context context, JarvisTone tone, int wallpaperChoice,
    boolean pixelIcons, boolean applyIcons) {
    if (context == null || tone == null) return false;
    Pixel.setPixelIconsPreferred(context, pixelIcons);
    // The wallpaper is claimed before the tone is applied, and its still image is set only
    // afterwards.
    if (wallpaperChoice == WALLPAPER_SCENE && applyIcons) LookWallpaper.claim(context);
    boolean ok = ToneThemeManager.apply(context, tone);
    if (wallpaperChoice == WALLPAPER_SCENE) {
      SynthwaveApply.putUpStyle(context, 16);
      if (applyIcons) LookWallpaper.setStill(context,
        LookWallpaper.pixel(PixelThemes.palette(tone)));
    }
    // The result reflects only ToneThemeManager.apply; the wallpaper steps do not change it.
    return ok;
  }

  private static void applyTryOnStyle(int wallpaperChoice, Activity activity) {
    if (wallpaperChoice == WALLPAPER_SCENE) {
      // The snapshot is taken before the style is changed.
      SynthwaveApply.snapshotForTryOn(activity);
      SynthwaveApply.putUpStyle(activity, 16);
    }
  }

  public static void tryOn(Activity activity, JarvisTone tone, int wallpaperChoice,
    boolean pixelIcons) {
    if (activity == null || tone == null) return;
    Pixel.setPixelIconsPreferred(activity, pixelIcons);
    // The style step is passed as a callback, so it runs only when ThemePreviewController invokes
    // it.
    ThemePreviewController.start(activity, tone,
      () -> applyTryOnStyle(wallpaperChoice, activity));
  }
}

package unnamed;

import zennotec.launcher.jarvis.settings.ThemeCatalogActivity;
import zennotec.launcher.jarvis.themes.pixel.Pixel;
import zennotec.launcher.jarvis.themes.pixel.PixelApply;
import zennotec.launcher.jarvis.themes.synthwave.Synthwave;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveApply;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;

/**
 * A theme card of the catalog's rails: the look is tried on the launcher with the preview bar
 * (Apply or Cancel; a locked look offers Unlock). Kind 0 a Synthwave look, 1 a tone theme, 2 a
 * Pixel look, each with its family's stored preference and the wallpaper kept.
 */
public final class ToneClickHandler implements Runnable {
    public final ThemeCatalogActivity activity;
    public final JarvisTone tone;
    public final int kind;

    public ToneClickHandler(ThemeCatalogActivity activity, JarvisTone tone, int kind) {
        this.activity = activity;
        this.tone = tone;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SynthwaveApply.tryOn(activity, tone, SynthwaveApply.WALLPAPER_KEEP, Synthwave.glowIconsPreferred(activity));
                return;
            case 2:
                PixelApply.tryOn(activity, tone, PixelApply.WALLPAPER_KEEP, Pixel.pixelIconsPreferred(activity));
                return;
            default:
                ThemePreviewController.start(activity, tone);
                return;
        }
    }
}

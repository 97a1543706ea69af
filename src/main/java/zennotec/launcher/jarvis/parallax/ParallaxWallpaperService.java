/*
 * Hands the system a new ParallaxEngine, bound to this service, each time it requests a wallpaper
 * engine.
 */
package zennotec.launcher.jarvis.parallax;

import android.service.wallpaper.WallpaperService;

import unnamed.BaseWallpaperService;
import unnamed.ParallaxEngine;

/** The parallax wallpaper service. */
public class ParallaxWallpaperService extends BaseWallpaperService {

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        return new ParallaxEngine(this);
    }
}

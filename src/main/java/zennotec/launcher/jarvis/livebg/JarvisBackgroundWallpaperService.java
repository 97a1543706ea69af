/*
 * Wallpaper service that gives the system a new JarvisEngine bound to this service for each engine
 * requested.
 */
package zennotec.launcher.jarvis.livebg;

import android.service.wallpaper.WallpaperService;

import unnamed.JarvisEngine;

public class JarvisBackgroundWallpaperService extends WallpaperService {

    public static final int ENGINE_TYPE = 0;

    @Override
    public final Engine onCreateEngine() {
        return new JarvisEngine(this);
    }
}

package unnamed;

import android.service.wallpaper.WallpaperService;

/**
 * Base of the app's OpenGL wallpapers (video and parallax). Their engines extend
 * {@link WallpaperEngineBase}, which renders through a GLSurfaceView bound to the wallpaper's
 * surface.
 */
public abstract class BaseWallpaperService extends WallpaperService {
}

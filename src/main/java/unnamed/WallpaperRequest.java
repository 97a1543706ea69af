package unnamed;

import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;

/** The static wallpaper screen an apply was started from (ThemeTask kind 2 reports back to it). */
public final class WallpaperRequest {
    public final StaticWallpaperFragment fragment;

    public WallpaperRequest(StaticWallpaperFragment fragment) {
        this.fragment = fragment;
    }
}

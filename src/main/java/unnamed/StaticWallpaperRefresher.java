package unnamed;

import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;

/**
 * Runs when the showcase strip in the static grid is closed: the grid is rebuilt, now without it.
 */
public final class StaticWallpaperRefresher implements Runnable {
    public final StaticWallpaperFragment fragment;

    public StaticWallpaperRefresher(StaticWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.rebuildItems();
    }
}

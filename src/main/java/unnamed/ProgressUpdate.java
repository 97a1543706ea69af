package unnamed;

import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;

/** Shows the download percent of the wallpaper preview (kind 6) on its progress bar. */
public final class ProgressUpdate implements Runnable {
    public final int percent;
    public final int kind;
    public final StaticWallpaperPreviewActivity activity;

    public ProgressUpdate(int percent, int kind, StaticWallpaperPreviewActivity activity) {
        this.percent = percent;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressBar != null) activity.progressBar.setProgress(percent);
    }
}

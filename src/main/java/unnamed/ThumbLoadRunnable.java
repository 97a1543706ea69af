package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;

/**
 * Kind 0: decodes an own clip's thumbnail off the main thread and hands it to the preview's
 * filter bar (BackgroundTask3 kind 21) as the picture its filters are shown on.
 */
public final class ThumbLoadRunnable implements Runnable {
    public final LiveWallpaperPreview activity;
    public final String thumbPath;
    public final int kind;

    public ThumbLoadRunnable(LiveWallpaperPreview activity, String thumbPath, int kind) {
        this.activity = activity;
        this.thumbPath = thumbPath;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Bitmap thumb = BitmapFactory.decodeFile(thumbPath);
        if (thumb != null) activity.runOnUiThread(new BackgroundTask3(activity, 21, thumb));
    }
}

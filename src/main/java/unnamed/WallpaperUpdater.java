package unnamed;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Watches one settings file in the app's files folder (a wallpaper's filter file) and runs the
 * callback on the main thread each time it is written, so a running wallpaper picks up a new
 * filter without restarting.
 */
public final class WallpaperUpdater {
    public final String fileName;
    public final Runnable callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FileObserver observer;

    public WallpaperUpdater(Context context, String fileName, Runnable callback) {
        this.fileName = fileName;
        this.callback = callback;
        File dir = context.getFilesDir();
        this.observer = new FileObserver(dir, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String path) {
                if (WallpaperUpdater.this.fileName.equals(path)) {
                    WallpaperUpdater.this.handler.post(WallpaperUpdater.this.callback);
                }
            }
        };
    }

    public final void start() {
        this.observer.startWatching();
    }

    public final void stop() {
        this.observer.stopWatching();
        this.handler.removeCallbacks(this.callback);
    }
}

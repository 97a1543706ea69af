package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The video wallpaper engine's receivers: kind 0 ("com.zhy.livewallpaper") takes a new clip path
 * from the intent, kind 1 ("wallpaper_refresh") reloads the player on the engine's thread.
 */
public final class WallpaperBroadcastReceiver extends BroadcastReceiver {
    public final VideoWallpaperEngine engine;
    public final int kind;

    public WallpaperBroadcastReceiver(VideoWallpaperEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind == 0) {
            VideoWallpaperEngine.applyLivePathIntent(engine, intent);
        } else {
            engine.handler.post(new TaskRunnable6(9, this));
        }
    }
}

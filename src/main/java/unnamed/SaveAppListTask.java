package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Stores the music deck's chosen player packages, in order, as the custom list that
 * MusicPlayerFinder.listMusicPlayers reads (prefs "jarvis_music_players", key "custom", comma
 * separated). Run on a background executor.
 */
public final class SaveAppListTask implements Runnable {
    public final Context context;
    public final List<String> packages;

    public SaveAppListTask(Context context, List<String> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public void run() {
        context.getSharedPreferences("jarvis_music_players", Context.MODE_PRIVATE).edit()
                .putString("custom", TextUtils.join(",", packages)).commit();
    }
}

/*
 * Runnable that does one of two jobs, picked by kind. Kind 0 records a music player as the most
 * recently played in private preferences. Any other kind refreshes the time-and-weather widget
 * with the given value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public final class DelayedPlayerTask implements Runnable {
    public final int kind;

    public final Context context;
    public final String value;

    public DelayedPlayerTask(Context context, int kind, String value) {
        this.kind = kind;
        this.context = context;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SharedPreferences prefs = context.getSharedPreferences(
                        "jarvis_music_players", Context.MODE_PRIVATE);

                ArrayList<String> played = MusicPlayerFinder.splitCsv(
                        prefs.getString("played", null));

                // When the player is already first, the list is unchanged, so the write and commit
                // are skipped.
                if (!played.isEmpty() && played.get(0).equals(value)) {
                    break;
                }

                // Move the player to the front of the recently played list, keeping at most 8
                played.remove(value);
                // Removing before inserting moves a repeated player to the front instead of
                // duplicating it, so the list grows only for new players.
                played.add(0, value);

                // Trimming from the end drops the oldest entries. For example, a full list of 8
                // plus a new player becomes 9 and loses its last entry.
                while (played.size() > 8) {
                    played.remove(played.size() - 1);
                }

                // commit writes synchronously, so the list is stored before run returns.
                prefs.edit().putString("played",
                        TextUtils.join(",", played)).commit();

                break;
            } case 1:
                TimeWeatherWidget.updateWeather(context, value);
                break;
            default:
                TimeWeatherWidget.updateWeather(context, value);
                break;
        }
    }
}

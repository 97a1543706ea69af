/*
 * Click handler for the icon studio screen, chosen by mode. Mode 0 starts a manual icon resync and
 * keeps a per-day count of resyncs in the "orbit_icon_sync" shared preferences. Mode 1 calls
 * activity.advance(1), and any other mode calls activity.advance(-1).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.icons.IconStudioActivity;
import zennotec.launcher.jarvis.ui.customs.icons.OrbitIconSyncWorker;

import java.util.Calendar;

public final class IconStudioClickListener implements View.OnClickListener {

    public final IconStudioActivity activity;
    public final int mode;

    public IconStudioClickListener(final IconStudioActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final IconStudioActivity activity = this.activity;
        switch (mode) {
            case 0:
                final SharedPreferences prefs = activity.getSharedPreferences("orbit_icon_sync", Context.MODE_PRIVATE);
                final Calendar calendar = Calendar.getInstance();
                // The year and the day of the year, joined by a dash and read in the default time
                // zone, make a key that changes at local midnight and does not repeat from one
                // year to the next.
                final String todayKey = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.DAY_OF_YEAR);
                final String lastSyncDay = prefs.getString("ip_sync_day", "");
                // The count restarts at 0 whenever the stored day differs from today, including
                // the first use, when the stored day is the empty default. With 2 resyncs stored
                // for today the click is allowed and writes 3; the next click reads 3 and only
                // shows the limit toast.
                final int syncCount = todayKey.equals(lastSyncDay) ? prefs.getInt("ip_sync_count", 0) : 0;
                // Manual resyncs are limited to three per day.
                if (syncCount >= 3) {
                    Toast.makeText(activity, R.string.icon_studio_sync_limit, Toast.LENGTH_LONG).show();
                } else {
                    // apply() saves the new day and count asynchronously before the resync starts,
                    // so the count goes up even if the resync later fails.
                    prefs.edit()
                            .putString("ip_sync_day", todayKey)
                            .putInt("ip_sync_count", syncCount + 1)
                            .apply();
                    OrbitIconSyncWorker.forceResync(activity);
                    Toast.makeText(activity, R.string.icon_studio_sync_started, Toast.LENGTH_SHORT).show();
                    // The screen is refreshed right after the resync is started; it does not wait
                    // for the resync to finish.
                    activity.refreshScreen();
                }
                break;
            case 1:
                activity.advance(1);
                break;
            default:
                activity.advance(-1);
                break;
        }
    }
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.jarvis.MainActivity;

/**
 * MainActivity's receivers on the in-app hub: kind 0 ("main_activity_changes") re-applies the look
 * and the bars, kind 1 (ACTION_LIVE_BG_CHANGED) rebuilds the live background.
 */
public final class BroadcastListener extends BroadcastReceiver {
    public final MainActivity activity;
    public final int kind;

    public BroadcastListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        switch (kind) {
            case 0:
                activity.applyThemeAndBars("main_activity_changes");
                activity.refreshBackground();
                return;
            default:
                activity.refreshBackground();
                return;
        }
    }
}

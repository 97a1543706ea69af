package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Posted to the main thread after a step that ran in the background. Kind 1: the assistant has
 * just set a new system wallpaper, so the home screen switches to background mode 2 (the system
 * wallpaper shows, no live background over it, as the static wallpaper screen does on apply) and
 * re-applies its look and background through "main_activity_changes".
 */
public final class DelayedTask3 implements Runnable {
    public final int kind;
    public final Activity activity;

    public DelayedTask3(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // The same store MainActivity.saveBackgroundMode writes and refreshBackground reads.
            activity.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE).edit()
                    .putInt("key_background_mode", 2).apply();
            BroadcastHub.getInstance(activity).sendBroadcast(new Intent("main_activity_changes"));
        }
    }
}

package unnamed;

import android.app.Activity;

/** The screen whose app-drawer sort menu asked for TaskRunnable4 11 (A–Z) or 12 (install date). */
public final class DialogHostTask {
    public final Activity activity;

    public DialogHostTask(Activity activity) {
        this.activity = activity;
    }
}

package unnamed;

import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.icons.IconStudioActivity;

/**
 * Icon Studio's save result, on the main thread: the save is no longer running; a saved pack
 * returns to the studio's list (where it now shows as the current pack), a failed save stays on
 * its last step so it can be tried again.
 */
public final class ApplyResultTask implements Runnable {
    public final IconStudioActivity activity;
    public final boolean applied;
    public final StudioState state;

    public ApplyResultTask(IconStudioActivity activity, boolean applied, StudioState state) {
        this.activity = activity;
        this.applied = applied;
        this.state = state;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.purchasing = false;
        if (applied) {
            Toast.makeText(activity, R.string.icon_studio_applied, Toast.LENGTH_SHORT).show();
            if (activity.currentState == state) {
                activity.saveScrollPositions();
                activity.currentState = null;
                activity.rebuild(activity.scrollFallback);
            }
        } else {
            Toast.makeText(activity, R.string.icon_studio_apply_failed, Toast.LENGTH_SHORT).show();
            activity.refreshScreen();
        }
    }
}

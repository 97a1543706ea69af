package unnamed;

import zennotec.launcher.jarvis.media.MediaWidgetActivity;

/**
 * The music deck's follow-up steps. Kind 3 scans the player apps again (run on the players'
 * executor after their list was saved; the result goes back to the activity on its main handler).
 * Kind 4 looks for the active media session again (posted when a session goes away).
 */
public final class ActivityRunnable implements Runnable {
    public final MediaWidgetActivity activity;
    public final int kind;

    public ActivityRunnable(MediaWidgetActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            new MediaWidgetTask(activity, 3).run();
        } else {
            activity.refreshActiveSession();
        }
    }
}

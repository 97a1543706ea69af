package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Refreshes everything that shows app labels or icons after a label or icon setting changed:
 * update() asks RunnableTask kind 11, which debounces (a burst of calls within 250 ms gives one
 * refresh, kept in pendingTask on the main handler) and then runs kind 12 (activities, widgets and
 * icons refreshed through ActivityRefresher).
 */
public final class LabelUpdater {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static RunnableTask pendingTask;

    private LabelUpdater() {
    }

    public static void update(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable debounce = new RunnableTask(app, 11);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            debounce.run();
        } else {
            handler.post(debounce);
        }
    }
}

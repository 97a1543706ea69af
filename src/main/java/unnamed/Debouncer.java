package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs task once a burst of submissions has settled for delayMs. A submission whose state hash
 * equals the last one is dropped, so an unchanged state is not published again.
 */
public final class Debouncer {
    public final Runnable task;
    public final long delayMs;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean hasLast;
    public int lastHash;

    public Debouncer(Runnable task, long delayMs) {
        this.task = task;
        this.delayMs = delayMs;
    }

    public final void submit(int stateHash) {
        if (hasLast && stateHash == lastHash) return;
        hasLast = true;
        lastHash = stateHash;
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMs);
    }

    /** Drops a pending run and forgets the last state, so the next submission always runs. */
    public final void cancel() {
        handler.removeCallbacks(task);
        hasLast = false;
    }
}

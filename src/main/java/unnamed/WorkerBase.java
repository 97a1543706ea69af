/*
 * Base for background workers. The constructor rejects a null context or null parameters.
 * Subclasses supply startWork, and stop records a reason before it calls the onStopped hook.
 */
package unnamed;

import android.content.Context;

import androidx.work.WorkerParameters;

public abstract class WorkerBase {
    public boolean stopped;
    public final Context appContext;
    public final WorkerParameters workerParams;

    /**
     * -256 stays until stop runs; volatile lets other threads see the reason stop writes.
     */
    public volatile int stopReason = -256;

    public abstract ResultFuture startWork();
    public void onStopped(){}

    public AsyncResult getForegroundFuture() {
        ResultFuture resultFuture = new ResultFuture();
        // Returns a future that has already failed, so expedited work fails unless a subclass
        // overrides this.
        resultFuture.setException(new IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for `getForegroundInfoAsync()`"));
        return resultFuture;
    }

    public WorkerBase(Context applicationContext, WorkerParameters workerParams) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("Application Context is null");
        } else if (workerParams == null) {
            throw new IllegalArgumentException("WorkerParameters is null");
        } else {
            this.appContext = applicationContext;
            this.workerParams = workerParams;
        }
    }

    public final void stop(int stopReason) {
        // The reason is stored before onStopped runs, so the hook can read it.
        this.stopReason = stopReason;
        this.onStopped();
    }

}

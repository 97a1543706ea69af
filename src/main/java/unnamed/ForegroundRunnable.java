/*
 * Runnable that completes its result future with null at once unless the work spec is expedited
 * and the device runs below API 31. In that case it queues a task on the executor's thread pool
 * with a fresh future. It then attaches a listener to that future, which runs on the same pool.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class ForegroundRunnable implements Runnable {
    public static final String TAG = LogTagHolder.tagFor("WorkForegroundRunnable");
    public final ResultFuture result = new ResultFuture();
    public final Context context;
    public final WorkSpec workSpec;
    public final WorkerBase worker;
    public final ForegroundUpdater foregroundUpdater;

    public final ThumbnailLoader taskExecutor;

    @Override
    public final void run() {
        // API 31 and later, and all non-expedited work, skip the extra step.
        if (!workSpec.expedited || Build.VERSION.SDK_INT >= 31) {
            result.set(null);
            return;
        }

        TaskOwner future = new ResultFuture();
        ((SerialExecutor) taskExecutor.threadPool).execute(new TaskRunnable2(this, 23, future));
        // The listener is added after the task is queued, and it runs on the same executor.
        future.addListener(new ActionRunnable2(this, future, 16, false), (SerialExecutor) taskExecutor.threadPool);
    }

    public ForegroundRunnable(Context context, WorkSpec workSpec, WorkerBase workerBase, WorkForegroundUpdater workForegroundUpdater, ThumbnailLoader thumbnailLoader) {
        this.context = context;
        this.workSpec = workSpec;
        this.worker = workerBase;
        foregroundUpdater = workForegroundUpdater;
        this.taskExecutor = thumbnailLoader;
    }
}

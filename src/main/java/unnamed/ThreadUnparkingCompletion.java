/*
 * Wakes a thread that is waiting for a job to complete. It is built with the job, the waiting
 * thread and its BlockingEventLoop, and afterCompletion unparks that thread when completion is
 * signalled from a different thread.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class ThreadUnparkingCompletion extends SettingsDialog {
    public final Thread waiterThread;
    public final BlockingEventLoop completion;

    public ThreadUnparkingCompletion(ParentContext job, Thread thread, BlockingEventLoop cont) {
        super(job, true);
        this.waiterThread = thread;
        this.completion = cont;
    }

    @Override
    public final void afterCompletion(Object obj) {
        // wake the waiting thread unless completion happens on it
        if (!KotlinChecks.areEqual(Thread.currentThread(), this.waiterThread)) {
            LockSupport.unpark(this.waiterThread);
        }
    }
}

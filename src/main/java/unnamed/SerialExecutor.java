/*
 * Executor that queues tasks and hands them to a delegate executor one at a time. The
 * constructor's argument type fixes kind (ResourceCache 0, ExecutorService 1, plain Executor 2),
 * and kind picks the wrapper class that execute puts around each task. execute starts dispatch
 * only when no task is active. scheduleNext pulls the next wrapped task, records it as active and
 * passes it to the delegate.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor implements Executor {
    public Runnable active;
    public final Executor delegate;
    public final int kind;
    public final Object lock;
    /**
     * Pending wrapped tasks in arrival order, guarded by lock in execute.
     */
    public final ArrayDeque tasks;

    public SerialExecutor(Executor executor) {
        this.kind = 2;
        // Only this constructor and the kind 2 path of execute reject null arguments up front.
        java.util.Objects.requireNonNull(executor, "executor");
        this.delegate = executor;
        this.tasks = new ArrayDeque();
        this.lock = new Object();
    }

    public SerialExecutor(ExecutorService executorService) {
        this.kind = 1;
        this.delegate = executorService;
        this.tasks = new ArrayDeque();
        this.lock = new Object();
    }

    public SerialExecutor(ResourceCache resourceCache) {
        this.kind = 0;
        this.lock = new Object();
        this.tasks = new ArrayDeque();
        this.delegate = resourceCache;
    }

    public final void scheduleNext() {
        switch (kind) {
            case 0:
                synchronized (lock) {
                    // An empty queue leaves active null, which lets the next execute call restart
                    // dispatch.
                    Runnable runnable = (Runnable) tasks.poll();
                    active = runnable;
                    if (runnable != null) {
                        delegate.execute(runnable);
                    }
                }
                return;
            case 1:
                Runnable runnable2 = (Runnable) tasks.poll();
                active = runnable2;
                if (runnable2 != null) {
                    delegate.execute(runnable2);
                    return;
                }
                return;
            default:
                synchronized (lock) {
                    Runnable runnable3 = (Runnable) tasks.poll();
                    active = runnable3;
                    if (runnable3 != null) {
                        delegate.execute(runnable3);
                    }
                }
                return;
        }
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                synchronized (lock) {
                    // The wrapper is given this executor as well as the task.
                    tasks.add(new DispatchRunnable3(this, 3, runnable));
                    // While a task is active, new tasks only wait in the queue, and they leave it
                    // only through a later scheduleNext call.
                    if (active == null) {
                        scheduleNext();
                    }
                }
                return;
            case 1:
                synchronized (lock) {
                    tasks.add(new ActionRunnable2(this, 14, runnable));
                    if (active == null) {
                        scheduleNext();
                    }
                }
                return;
            default:
                java.util.Objects.requireNonNull(runnable, "command");
                synchronized (lock) {
                    tasks.offer(new TaskRunnable2(runnable, 14, this));
                    if (active == null) {
                        scheduleNext();
                    }
                }
                return;
        }
    }
}

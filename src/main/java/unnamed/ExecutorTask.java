/*
 * Linked node pairing a Runnable with the Executor that should run it; next is mutable for
 * chaining, and EMPTY has a null task and executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorTask {
    public static final ExecutorTask EMPTY = new ExecutorTask();

    public ExecutorTask next;
    public final Runnable task;
    public final Executor executor;

    public ExecutorTask() {
        this.task = null;
        this.executor = null;
    }

    public ExecutorTask(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}

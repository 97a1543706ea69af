/*
 * Runs a wrapped task, with behaviour chosen by mode. Mode 0 sets the calling thread's priority
 * value to 10 before running the task. Mode 1 runs the task and logs any Exception under the tag
 * "Executor" instead of propagating it; Errors still propagate. Any other mode sets the priority
 * to 0 first. Priority changes apply to the current thread and stay in effect after the task
 * returns.
 */
package unnamed;

public final class PriorityRunnable implements Runnable {
    public final int mode;
    public final Runnable task;

    public PriorityRunnable(int mode, Runnable task) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                android.os.Process.setThreadPriority(10);
                task.run();
            }
            case 1 -> {
                try {
                    task.run();
                } catch (Exception exception) {
                    android.util.Log.e("Executor", "Background execution failure.", exception);
                }
            }
            default -> {
                android.os.Process.setThreadPriority(0);
                task.run();
            }
        }
    }
}

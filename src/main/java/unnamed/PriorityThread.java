/*
 * Thread that applies its priority inside run, because Process.setThreadPriority affects the
 * calling thread, before running the wrapped runnable.
 */
package unnamed;

public final class PriorityThread extends Thread {
    public final int priority;

    public PriorityThread(Runnable runnable, String str, int priority) {
        super(runnable, str);
        this.priority = priority;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(this.priority);
        super.run();
    }
}

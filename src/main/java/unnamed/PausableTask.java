/*
 * Declares a task whose run state can be queried, changed by resume, pause or clear, and checked
 * for conflicts with another task.
 */
package unnamed;

public interface PausableTask {
    boolean isRunning();

    boolean isPaused();

    boolean isStopped();

    boolean isCompleted();

    void resume();

    void pause();

    void clear();

    public boolean conflictsWith(PausableTask task);
}

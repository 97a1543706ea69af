/*
 * Base runnable holding a mutable start time and LogTagHolder target for subclasses.
 */
package unnamed;

public abstract class TimedTask implements Runnable {
    public long startTime;
    public LogTagHolder target;

    public TimedTask(long startTime, LogTagHolder target) {
        this.startTime = startTime;
        this.target = target;
    }
}

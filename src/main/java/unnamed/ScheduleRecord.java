/*
 * Plain mutable record of a payload, state, retry count and duration.
 */
package unnamed;

public final class ScheduleRecord {
    public Object payload;
    public int state;
    public int retryCount;
    public long duration;
}

/*
 * Immutable pair of a DropReason and a long time value, both fixed at construction.
 */
package unnamed;

public final class TimedValue {
    public final DropReason value;
    public final long timeMillis;

    public TimedValue(long timeMillis, DropReason value) {
        this.timeMillis = timeMillis;
        this.value = value;
    }
}

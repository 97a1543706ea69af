/*
 * Single callback that reports a work id and whether it needs rescheduling.
 */
package unnamed;

public interface ResultListener
{
    void onResult(WorkGenerationalId id, boolean needsReschedule);
}

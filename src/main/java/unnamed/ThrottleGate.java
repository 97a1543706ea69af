package unnamed;

/**
 * Bookkeeping of a throttled task (BackgroundTask3 task 17): requests counts the asks,
 * completed the ask count the last run served, pending whether a run is queued, lastRunTime the
 * elapsed-realtime of the last run. All of it is read and written under lock.
 */
public final class ThrottleGate {
    public final Object lock = new Object();
    public boolean pending;
    public long requested;
    public long completed;
    public long lastRunTime;
}

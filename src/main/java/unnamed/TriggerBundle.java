/*
 * Immutable holder pairing a queued request with a TB target and an int priority.
 */
package unnamed;

public final class TriggerBundle {
    public final QueuedRequest request;
    public final TB target;
    public final int priority;

    public TriggerBundle(QueuedRequest request, TB target, int priority) {
        this.request = request;
        this.target = target;
        this.priority = priority;
    }
}

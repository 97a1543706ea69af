/*
 * Pairs a stored event with its row id and transport context as a value object, and equality and
 * hashing cover all three fields. A null transport context is refused at construction.
 */
package unnamed;

/**
 * An event together with the id it is stored under.
 */
public final class PersistedEvent {
    public final long id;
    public final Session transportContext;
    public final EventPayload event;

    public PersistedEvent(long id, Session transportContext, EventPayload event) {
        this.id = id;
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        }
        this.transportContext = transportContext;
        this.event = event;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PersistedEvent) {
            PersistedEvent other = (PersistedEvent) o;
            return id == other.id && transportContext.equals(other.transportContext) && event.equals(other.event);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The long id is folded to an int by xoring its two halves; for example, id 0x100000001
        // folds to 0. Each field is then mixed in by multiplying by 1000003 and xoring.
        return (((int) (id >>> 32 ^ id) ^ 0xf4243) * 1000003 ^ transportContext.hashCode()) * 1000003
                ^ event.hashCode();
    }

    @Override
    public final String toString() {
        return "PersistedEvent{id=" + id + ", transportContext=" + transportContext + ", event=" + event + "}";
    }
}

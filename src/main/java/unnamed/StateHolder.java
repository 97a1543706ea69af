/*
 * Holds one SchedulerType value. clone makes a shallow copy, so the copy and the original refer to
 * the same state object.
 */
package unnamed;

public final class StateHolder implements Cloneable {
    public SchedulerType state;

    public StateHolder() {
    }

    @Override // java.lang.Object
    public final StateHolder clone() {
        try {
            return (StateHolder) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}

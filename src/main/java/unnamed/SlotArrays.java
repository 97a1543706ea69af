/*
 * Two parallel arrays of equal length, holding a value and a context element per slot.
 */
package unnamed;

public final class SlotArrays {
    public final Object[] values;
    public final ContextElement[] entries;

    public SlotArrays(int size, ExecutionContext context) {
        this.values = new Object[size];
        this.entries = new ContextElement[size];
    }
}

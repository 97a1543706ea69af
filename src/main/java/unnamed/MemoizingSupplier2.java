/*
 * Computes a value from its delegate once, on the first get, and returns the cached value
 * afterwards.
 */
package unnamed;

public final class MemoizingSupplier2 implements ValueSupplier {
    public static final ComputedMarker UNSET = new ComputedMarker();
    public volatile ValueSupplier delegate;
    public Object value;

    @Override
    public final Object get() {
        ValueSupplier supplier = this.delegate;
        ComputedMarker marker = UNSET;
        // Double-checked: the volatile delegate is read again under the lock so only one thread
        // calls it. Value is written before the marker is stored, so a reader that sees the marker
        // also sees value.
        if (supplier != marker) {
            synchronized (this) {
                if (this.delegate != marker) {
                    Object obj = this.delegate.get();
                    this.value = obj;
                    this.delegate = marker;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object obj = this.delegate;
        if (obj == UNSET) {
            obj = "<supplier that returned " + this.value + ">";
        }
        return "Suppliers.memoize(" + obj + ")";
    }
}

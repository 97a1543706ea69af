package unnamed;

import java.io.Serializable;

/**
 * Caches the first result of delegate.get() using double-checked locking. value is written before
 * the volatile memoized flag is set, so a reader that sees memoized as true also sees value. Both
 * fields are transient, so a deserialized copy calls the delegate again. If the delegate throws,
 * memoized stays false and the next call retries.
 */
public final class MemoizingSupplier implements Supplier, Serializable {
    public final Supplier delegate;
    public transient volatile boolean memoized;
    public transient Object value;

    public MemoizingSupplier(Supplier supplier) {
        this.delegate = supplier;
    }

    @Override
    public final Object get() {
        if (!this.memoized) {
            synchronized (this) {
                if (!this.memoized) {
                    Object obj = this.delegate.get();
                    this.value = obj;
                    this.memoized = true;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        // Shows the cached value once it exists, and the delegate before that.
        sb.append(this.memoized ? (Object) ("<supplier that returned " + this.value + ">") : (Object) this.delegate);
        sb.append(")");
        return sb.toString();
    }
}

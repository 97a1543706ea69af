/*
 * Stands for the coroutine context with no elements, shared through INSTANCE: get finds nothing,
 * fold returns the initial value, minusKey returns this same object, and plus returns the other
 * context.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE;
    
    static {
        INSTANCE = new EmptyCoroutineContext();
    }
    
    @Override
    public final CancellableBase get(final ContextKey key) {
        Intrinsics.k(key, "key");
        return null;
    }
    
    @Override
    public final Object fold(final Object initial, final Function2 operation) {
        // With no elements to visit, operation is never called.
        return initial;
    }
    
    @Override
    public final CoroutineContext minusKey(final ContextKey key) {
        Intrinsics.k(key, "key");
        return this;
    }
    
    @Override
    public final int hashCode() {
        return 0;
    }
    
    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
    
    @Override
    public final CoroutineContext plus(final CoroutineContext context) {
        Intrinsics.k(context, "context");
        // The empty context is the identity for plus, so the argument comes back as is.
        return context;
    }
}

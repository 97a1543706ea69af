/*
 * One shared context element that serves as its own key. fold applies the operation once, with
 * this element; elementFor, get and plus delegate to BlockingRunner.
 */
package unnamed;

public final class ContextElementSingleton implements CancellableBase, ContextKey {
    public static final ContextElementSingleton INSTANCE = new ContextElementSingleton();

    @Override
    public final CancellableBase elementFor(ContextKey key) {
        return BlockingRunner.elementFor(this, key);
    }

    @Override
    public final Object fold(Object initial, PairFunction operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final ContextSet get(ContextKey key) {
        return BlockingRunner.lookup(this, key);
    }

    @Override
    public final ContextKey getKey() {
        // Returning this makes the instance and its key the same object.
        return this;
    }

    @Override
    public final ContextSet plus(ContextSet context) {
        return BlockingRunner.plus(this, context);
    }
}

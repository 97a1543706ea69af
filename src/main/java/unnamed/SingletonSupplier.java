/*
 * Single shared supplier, built once when the class initializes; get returns the delegate's field
 * a as a SuppliedValue.
 */
package unnamed;

public final class SingletonSupplier implements oS {
    public static final SingletonSupplier INSTANCE;
    public final sS delegate;

    public SingletonSupplier() {
        final SuppliedValueImpl impl = new SuppliedValueImpl();
        // The delegate is built from a new SuppliedValueImpl at class initialization, so every get
        // call goes through this one delegate.
        this.delegate = new sS(impl);
    }

    static {
        INSTANCE = new SingletonSupplier();
    }

    @Override
    public final Object get() {
        return (SuppliedValue) this.delegate.a;
    }
}

/*
 * Delegates toString to the wrapped value on each call, so its text is built only when needed.
 */
package unnamed;

public final class ToStringWrapper {
    public final DescribedValue wrapped;

    public ToStringWrapper(DescribedValue wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final String toString() {
        return this.wrapped.toString();
    }
}

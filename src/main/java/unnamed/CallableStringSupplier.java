/*
 * A FetchResult whose value comes from a ValueCallable. The superclass is built with false and two
 * nulls.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Supplies a string by calling the wrapped {@link java.util.concurrent.Callable}.
 */
public final class CallableStringSupplier extends FetchResult {
    public final Callable callable;

    public CallableStringSupplier(final ValueCallable callable) {
        super(false, null, null);
        this.callable = callable;
    }

    @Override
    public final String computeValue() {
        try {
            // The String cast sits inside the try. A result of the wrong type therefore also ends
            // up wrapped in a RuntimeException.
            return (String) callable.call();
        } catch (final Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}

/*
 * Wraps a throwable raised outside Glide with a fixed message and keeps it as the cause.
 */
package unnamed;

public final class NonGlideException extends RuntimeException {
    public NonGlideException(final Throwable t) {
        super("Unexpected exception thrown by non-Glide code", t);
    }
}

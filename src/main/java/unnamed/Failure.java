/*
 * Wraps a non-null Throwable as a failure result and keeps one shared instance for
 * future-completion failures.
 */
package unnamed;

public final class Failure {
    public static final Failure FAILURE = new Failure(new FutureFailureException("Failure occurred while trying to finish a future."));
    public final Throwable exception;

    public Failure(Throwable th) {
        if (th != null) {
            this.exception = th;
            return;
        }
        // A null throwable is refused with a NullPointerException.
        throw null;
    }
}

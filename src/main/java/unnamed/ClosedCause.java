/*
 * Failure result wrapping a Throwable cause. Two instances are equal when bv.c accepts their
 * causes, and a null cause hashes to 0.
 */
package unnamed;

public final class ClosedCause extends ResultFailure {
    public final Throwable cause;

    public ClosedCause(Throwable cause) { this.cause = cause; }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ClosedCause && bv.c(cause, ((ClosedCause) obj).cause);
    }

    @Override
    public int hashCode() {
        return cause != null ? cause.hashCode() : 0;
    }

    @Override
    public String toString() { return "Closed(" + cause + ")"; }
}

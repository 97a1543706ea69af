/*
 * Value pair of a result and the handler to run if that result is cancelled. Equality, hashing and
 * text are all built from both fields.
 */
package unnamed;

public final class CompletedWithCancellation {

    public final Object result;
    public final CancellationHandler onCancellation;

    public CompletedWithCancellation(Object result, CancellationHandler onCancellation) {
        this.result = result;
        this.onCancellation = onCancellation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompletedWithCancellation)) {
            return false;
        }
        CompletedWithCancellation that = (CompletedWithCancellation) other;

        Object result = this.result;
        Object otherResult = that.result;
        if (!Intrinsics.areEqual(result, otherResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onCancellation, that.onCancellation)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object result = this.result;
        // Uses the usual 31-multiplier combination, where a null result contributes 0 and the hash
        // then equals the handler's own hash. The handler is dereferenced directly, so it must be
        // non-null here.
        return (result == null ? 0 : result.hashCode()) * 31 + this.onCancellation.hashCode();
    }

    @Override
    public final String toString() {
        Object result = this.result;
        CancellationHandler onCancellation = this.onCancellation;
        // Output has the form CompletedWithCancellation(result=..., onCancellation=...), with each
        // field rendered by its own toString or shown as null.
        StringBuilder sb = new StringBuilder("CompletedWithCancellation(result=");
        sb.append(result);
        sb.append(", onCancellation=");
        sb.append(onCancellation);
        sb.append(")");
        return sb.toString();
    }
}

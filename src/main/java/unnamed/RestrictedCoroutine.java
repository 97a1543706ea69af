/*
 * Coroutine base whose context is always the empty context; the constructor throws
 * IllegalArgumentException if a non-null completion has any other context, compared by reference.
 */
package unnamed;

public abstract class RestrictedCoroutine extends ResumableBase {
    public RestrictedCoroutine(Resumable completion) {
        super(completion);
        if (completion != null && completion.getContext() != EmptyContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    @Override
    public final ExecutionContext getContext() {
        return EmptyContext.INSTANCE;
    }
}

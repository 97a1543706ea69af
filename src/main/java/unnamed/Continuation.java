package unnamed;

public interface Continuation
{
    /**
     * Maps a result to the DeferredValue for the next step. The argument is a plain Object, so
     * implementations cast it themselves.
     */
    DeferredValue then(final Object p0);
}

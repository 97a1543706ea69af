/*
 * Turns a key into a result: a SuccessResult wrapping the store's value when the store matches the
 * key, otherwise the shared EmptyResult.
 */
package unnamed;

public final class ResultDispatcher {
    public final BaseConstraintController store;
    public final ResultTarget listener;
    public ResultDispatcher(BaseConstraintController store, ResultTarget listener)
    {
        this.store = store;
        this.listener = listener;
    }
    public final void dispatch(Object key)
    {
        BaseConstraintController storeCopy = store;
        ConstraintReason resultType = (storeCopy.matches(key) ?
                new SuccessResult(storeCopy.value())
                : EmptyResult.INSTANCE);
        // The listener must also be a ResultChannel, or this cast throws.
        ResultChannel channel = (ResultChannel) listener;
        channel.offer(resultType);
    }
}

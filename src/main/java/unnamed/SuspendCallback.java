/*
 * Continuation that stores a resumed value in result, sets the sign bit of label and re-enters
 * owner.execute with itself, returning whatever execute returns.
 */
package unnamed;

public final class SuspendCallback extends ContinuationImpl {
    public CallArgument argument;
    public int label;
    public final SuspendingTask owner;
    public Object result;

    public SuspendCallback(SuspendingTask task, Continuation continuation) {
        super(continuation);
        this.owner = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}

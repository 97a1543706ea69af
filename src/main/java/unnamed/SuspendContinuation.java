/*
 * Continuation that stores the resumed value and calls BlockingRunner.execute again with itself.
 */
package unnamed;

public final class SuspendContinuation extends BaseContinuation {
    public Action source;
    public Object result;
    public int state;

    public SuspendContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state on every resume before calling BlockingRunner.execute again.
        this.state |= Integer.MIN_VALUE;
        return BlockingRunner.execute(null, null, this);
    }
}

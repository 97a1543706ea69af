/*
 * A continuation that stores the resumed result and re-enters LowPowerUtil.call with itself.
 */
package unnamed;

public final class SuspendContinuation2 extends yf {
    public Object result;
    public ContinuationOwner owner;
    public int label;

    public SuspendContinuation2(wf continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the call as resumed.
        this.label |= Integer.MIN_VALUE;
        return LowPowerUtil.call(null, null, this);
    }
}

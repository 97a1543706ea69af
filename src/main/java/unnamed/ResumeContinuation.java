/*
 * Continuation step for a suspending SuspendRunner call: on resume it stores the value in result,
 * sets the sign bit of label and calls the runner's execute again with this same object.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationStep {
    public Object result;
    public final SuspendRunner this_runBlocking;
    public int label;
    public SuspendRunner savedRunner;

    public ResumeContinuation(SuspendRunner runner, ResumeCallback completion) {
        super(completion);
        this.this_runBlocking = runner;
    }

    @Override // unnamed.ContinuationStep
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this_runBlocking.execute(this);
    }
}

/*
 * Bridges an OutcomeReceiver to a coroutine continuation: whichever of onResult or onError arrives
 * first resumes it, and the inherited boolean records that an outcome has arrived.
 */
package unnamed;

import android.os.OutcomeReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ContinuationOutcomeReceiver extends AtomicBoolean implements OutcomeReceiver {
    public final kotlin.coroutines.Continuation continuation;
    public ContinuationOutcomeReceiver(ContinuationBase continuation)
    {
        super(false);
        this.continuation = continuation;
    }
    @Override
    public void onError(Throwable error)
    {
        // compareAndSet lets only the first outcome through, and any later call is ignored.
        if (compareAndSet(false, true)) {
            Object wrapped = ResultUtils.wrapThrowable(error);
            continuation.resumeWith(wrapped);
        }
    }
    @Override
    public void onResult(Object result)
    {
        if (compareAndSet(false, true)) {
            continuation.resumeWith(result);
        }
    }
    @Override
    public String toString()
    {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + get() + ")";
    }
}

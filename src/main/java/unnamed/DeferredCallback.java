/*
 * Bridges a finished kotlinx Deferred to an AndroidX CallbackToFutureAdapter future by acting as
 * the Deferred's completion handler. The cause picks the outcome: a CancellationException cancels
 * the future, any other throwable fails it, and null passes on the completed value.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Deferred;

/**
 * Kind 2: completes the future of a Deferred (see IconLoader2.toListenableFuture) once the
 * Deferred completes: cancelled, failed, or with its value.
 */
public final class DeferredCallback implements Function1<Throwable, Unit> {
    public final CallbackToFutureAdapter.Completer completer;
    public final int kind;
    public final Deferred deferred;

    public DeferredCallback(CallbackToFutureAdapter.Completer completer, int kind, Deferred deferred) {
        this.completer = completer;
        this.kind = kind;
        this.deferred = deferred;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (cause instanceof CancellationException) {
            completer.setCancelled();
        } else if (cause != null) {
            completer.setException(cause);
        } else {
            // getCompleted is read only when the cause is null, which is when the Deferred
            // finished normally.
            completer.set(deferred.getCompleted());
        }
        return Unit.INSTANCE;
    }
}

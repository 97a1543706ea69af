/*
 * Exposes a future whose result, waiting, listeners and status all come from a DelegateFuture,
 * while cancel also resets the FutureCompleter it was made for. The completer is held only weakly.
 * Its tag, future and cancellationFuture are cleared only when this object's cancel actually
 * cancels the delegate.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CancellableFutureWrapper implements TaskProvider {
    public final DelegateFuture delegate = new DelegateFuture(this);
    public final WeakReference ownerRef;

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public final Object get(long j7, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(j7, timeUnit);
    }

    public CancellableFutureWrapper(FutureCompleter completer) {
        ownerRef = new WeakReference<>(completer);
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        delegate.addListener(runnable, executor);
    }

    /**
     * If the delegate was already done, this returns false and leaves the completer as it is; a
     * completer that has been garbage-collected is skipped.
     */
    @Override
    public final boolean cancel(boolean z3) {
        FutureCompleter owner = (FutureCompleter) ownerRef.get();
        boolean cancel = delegate.cancel(z3);
        if (cancel && owner != null) {
            owner.tag = null;
            owner.future = null;
            owner.cancellationFuture.set(null);
        }
        return cancel;
    }

    @Override
    public final boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }
}

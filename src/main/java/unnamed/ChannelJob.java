/*
 * Ties a coroutine job to a message channel. Send, receive, iteration and close calls go straight
 * to the wrapped channel, while the job's lifecycle decides how the channel ends. Normal
 * completion closes it with no cause, and cancellation cancels the channel before the coroutine. A
 * failure closes the channel with the throwable. Cancelling a job that has already failed, or is
 * already cancelling, does nothing.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.JobCancellationException;

public final class ChannelJob extends CoroutineJob implements ResultTarget, MessageChannel {
    public final MessageChannel channel;

    public ChannelJob(JobContext jobContext, BufferedMessageChannel bufferedMessageChannel) {
        super(jobContext, true);
        this.channel = bufferedMessageChannel;
    }

    @Override
    public final Object receive(Continuation continuation) {
        return this.channel.receive(continuation);
    }

    @Override
    public final void onCancelled(Throwable th, boolean z) {
        // If the channel was already closed and z is false, the throwable is passed to the
        // coroutine exception handler so it still gets reported.
        if (!this.channel.close(th) && !z) {
            LauncherHelpers.handleCoroutineException(this.context, th);
        }
    }

    @Override
    public final boolean close(Throwable th) {
        return this.channel.close(th);
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
        CancellationException jobCancellationException;
        Object state = getState();
        if (state instanceof FailedState) {
            return;
        }
        if ((state instanceof FinishingState) && ((FinishingState) state).isCancelling()) {
            return;
        }
        // A null argument gets a default JobCancellationException built from cancellationMessage()
        // that names this job.
        if (cancellationException == null) {
            jobCancellationException = new JobCancellationException(cancellationMessage(), null, this);
        } else {
            jobCancellationException = cancellationException;
        }
        cancelInternal(jobCancellationException);
    }

    @Override
    public final void cancelInternal(CancellationException cancellationException) {
        // The channel is cancelled first, so its users see the cancellation before the coroutine
        // itself is cancelled.
        this.channel.cancel(cancellationException);
        cancelCoroutine(cancellationException);
    }

    @Override
    public final Object send(Continuation continuation, Object obj) {
        return this.channel.send(continuation, obj);
    }

    @Override
    public final MessageIterator iterator() {
        return this.channel.iterator();
    }

    @Override
    public final Object tryReceive() {
        return this.channel.tryReceive();
    }

    @Override
    public final Object trySend(Object obj) {
        return this.channel.trySend(obj);
    }

    @Override
    public final boolean isClosedForSend() {
        return this.channel.isClosedForSend();
    }

    @Override
    public final void invokeOnClose(CloseHandler closeHandler) {
        this.channel.invokeOnClose(closeHandler);
    }

    @Override
    public final boolean isActive() {
        return super.isActive();
    }

    @Override
    public final void onCompleted(Object obj) {
        UnitResult unitResult = (UnitResult) obj;
        // Completion closes the channel with no cause; the cast only requires that the result is a
        // UnitResult.
        this.channel.close(null);
    }
}

/*
 * Completes a TaskOwner with an AsyncResult's resolved value, but only while this runnable is
 * still the owner's pending value. The compare-and-set fails if another thread replaced that value
 * first, so only one completer calls complete.
 */
package unnamed;

public final class ResetRunnable implements Runnable {
    public final TaskOwner taskOwner;
    public final AsyncResult asyncResult;

    public ResetRunnable(TaskOwner taskOwner, AsyncResult asyncResult) {
        this.taskOwner = taskOwner;
        this.asyncResult = asyncResult;
    }

    @Override
    public final void run() {
        TaskOwner owner = this.taskOwner;
        // Only act while this runnable is still the owner's pending value
        if (owner.value != this) {
            return;
        }
        Object inputState = TaskOwner.resolveValue(this.asyncResult);
        if (TaskOwner.atomicHelper.compareAndSetValue(owner, this, inputState)) {
            TaskOwner.complete(this.taskOwner);
        }
    }
}

package unnamed;

/**
 * Completes the future with the source's value if the future is still waiting on this runnable.
 */
public final class FutureCompletion implements Runnable {

  public final FutureValue future;

  public final AsyncResult source;

  public FutureCompletion(FutureValue future, AsyncResult source) {
    this.future = future;
    this.source = source;
  }

  @Override
  public final void run() {
    FutureValue thisFuture = this.future;
    // If another value has replaced this runnable, the future was already resolved elsewhere and
    // nothing is done.
    if (thisFuture.value != this) {
      return;
    }
    Object valueToSet = FutureValue.getFutureValue(this.source);
    // Only the successful compare-and-set completes the future, so a concurrent writer cannot
    // complete it twice.
    if (FutureValue.ATOMIC_HELPER.compareAndSetValue(thisFuture, this, valueToSet)) {
      FutureValue.complete(thisFuture);
    }
  }
}

/*
 * A CompletedWhenParentsDone whose handleException returns false for every throwable.
 */
package unnamed;

public final class SuppressingHandler extends CompletedWhenParentsDone {
    public SuppressingHandler(CancellableFuture cancellableFuture) {
        super(cancellableFuture);
    }

    @Override // unnamed.CompletedWhenParentsDone
    public final boolean handleException(Throwable th) {
        return false;
    }
}

/*
 * Interface that adds an activity check and cancellation with a given cause to its base.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellableFuture extends CancellableBase {
    boolean isActive();

    void cancel(CancellationException cause);
}

/*
 * Cancellable future that also exposes a value through getValue.
 */
package unnamed;

public interface ObjectSource
    extends CancellableFuture {
    Object getValue();
}

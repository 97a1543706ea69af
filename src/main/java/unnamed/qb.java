/*
 * A Releasable that can also be cancelled with a cause and report its parent.
 */
package unnamed;

public interface qb
    extends Releasable
{
    boolean cancelWithCause(final Throwable cause);
    
    CancellableFuture getParent();
}

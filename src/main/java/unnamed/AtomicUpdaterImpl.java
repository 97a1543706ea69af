/*
 * Implements compare-and-set on a future's waiter head, listener head and value by locking the
 * future itself, so each swap is atomic only against other code that also synchronizes on that
 * future. The two node setters write plain fields without taking any lock.
 */
package unnamed;

public final class AtomicUpdaterImpl
    extends LocaleUtil
{
    @Override
    public boolean compareAndSetHead(final AbstractFutureBase future, final QueueNode expect, final QueueNode update) {
        synchronized (future) {
            // Compares by reference, not equals: an equal but distinct object leaves the field as
            // it was and returns false.
            if (future.waiters == expect) {
                future.waiters = update;
                return true;
            }
            return false;
        }
    }
    
    @Override
    public boolean compareAndSetListener(final AbstractFutureBase future, final ExecutorNode expect, final ExecutorNode update) {
        synchronized (future) {
            if (future.listeners == expect) {
                future.listeners = update;
                return true;
            }
            return false;
        }
    }
    
    @Override
    public boolean compareAndSetState(final AbstractFutureBase future, final Object expect, final Object update) {
        synchronized (future) {
            if (future.value == expect) {
                future.value = update;
                return true;
            }
            return false;
        }
    }
    
    @Override
    public void setNextNode(final QueueNode node, final QueueNode next) {
        node.next = next;
    }
    
    @Override
    public void setNodeThread(final QueueNode node, final Thread thread) {
        node.thread = thread;
    }
}

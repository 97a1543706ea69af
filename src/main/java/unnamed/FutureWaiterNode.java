/*
 * Waiter that, when resolved, swaps itself out of a FutureNode's waiter slot. On success (a null
 * second argument) it puts the root node in its place and then signals the root with next;
 * otherwise it puts next there. tryAcquire returns PENDING while the pending source differs from
 * the owner reference.
 */
package unnamed;

public final class FutureWaiterNode extends AbstractWaiter {
    public FutureNode next;
    public final PendingSource pendingSource;
    public final Object ownerRef;
    public final FutureNode rootNode;

    @Override
    public final void resolve(Object obj, Object obj2) {
        FutureNode node = (FutureNode) obj;
        boolean success = obj2 == null;
        FutureNode value = success ? rootNode : next;
        // On success with no root, or on failure with no next, there is nothing to put in the
        // slot.
        if (value == null) {
            return;
        }
        // Retries the swap only while this waiter still holds the slot; if another waiter replaced
        // it, it returns without signalling.
        while (!FutureNode.waiterUpdater.compareAndSet(node, this, value)) {
            if (FutureNode.waiterUpdater.get(node) != this) {
                return;
            }
        }
        if (success) {
            FutureNode nextNode = next;
            Intrinsics.checkNotNull(nextNode);
            rootNode.signal(nextNode);
        }
    }

    @Override
    public final SentinelState tryAcquire(Object obj) {
        FutureNode node = (FutureNode) obj;
        if (pendingSource.getSource() != ownerRef) {
            return DispatcherHolder.PENDING;
        }
        return null;
    }

    public FutureWaiterNode(FutureNode futureNode, PendingSource prop, ProtoFieldHolder owner) {
        super();
        pendingSource = prop;
        ownerRef = owner;
        rootNode = futureNode;
    }
}

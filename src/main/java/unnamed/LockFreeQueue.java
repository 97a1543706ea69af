/*
 * Queue built as a chain of QueueSegment objects, with _cur pointing at the segment that all
 * operations start from. addLast, close and removeFirst each retry on the current segment and,
 * when that segment reports it can take no more work, advance _cur to segment.next() with a
 * compare-and-set. Result codes from tryAddLast are 0 for added, 1 for "move to the next segment"
 * and 2 for refused, in which case addLast returns false.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue {
    /**
     * Atomic updater for _cur, used so several threads can advance the current segment without
     * locks.
     */
    public static final AtomicReferenceFieldUpdater CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur");
    private volatile Object _cur = new QueueSegment(8, false);

    public final boolean addLast(Object obj) {
        while (true) {
            QueueSegment segment = (QueueSegment) CUR_UPDATER.get(this);
            int result = segment.tryAddLast(obj);
            if (result == 0) {
                return true;
            }
            if (result == 1) {
                QueueSegment next = segment.next();
                // Move on to the next segment unless another thread already did.
                while (!CUR_UPDATER.compareAndSet(this, segment, next) && CUR_UPDATER.get(this) == segment) {
                }
            } else if (result == 2) {
                return false;
            }
        }
    }

    public final void close() {
        while (true) {
            QueueSegment segment = (QueueSegment) CUR_UPDATER.get(this);
            // Returns once the current segment accepts the close; otherwise moves to the next
            // segment and tries again.
            if (segment.close()) {
                return;
            }
            QueueSegment next = segment.next();
            while (!CUR_UPDATER.compareAndSet(this, segment, next) && CUR_UPDATER.get(this) == segment) {
            }
        }
    }

    public final int size() {
        QueueSegment segment = (QueueSegment) CUR_UPDATER.get(this);
        long state = QueueSegment.STATE.get(segment);
        // Tail index minus head index, both packed into the state word.
        return ((int) ((state & 1152921503533105152L) >> 30)) - ((int) (1073741823 & state)) & 1073741823;
    }

    public final Object removeFirst() {
        while (true) {
            QueueSegment segment = (QueueSegment) CUR_UPDATER.get(this);
            Object first = segment.removeFirstOrFrozen();
            // FROZEN is a sentinel meaning this segment is finished; any other result, including
            // what the segment returns when empty, goes straight to the caller.
            if (first != QueueSegment.FROZEN) {
                return first;
            }
            QueueSegment next = segment.next();
            while (!CUR_UPDATER.compareAndSet(this, segment, next) && CUR_UPDATER.get(this) == segment) {
            }
        }
    }
}

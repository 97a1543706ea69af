/*
 * Node of a concurrent doubly linked list. Its next and prev links are volatile fields changed
 * through atomic field updaters. A next link holding DispatcherHolder.CLOSED is reported as null
 * by getNext. remove walks past neighbours that report isRemoved on both sides, links the nearest
 * live predecessor to the nearest live successor, and retries from the start when a neighbour is
 * found removed after linking.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class ListNode {
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(ListNode.class, Object.class, "_next");
    public static final AtomicReferenceFieldUpdater prevUpdater = AtomicReferenceFieldUpdater.newUpdater(ListNode.class, Object.class, "_prev");
    private volatile Object _next;
    private volatile Object _prev;

    public ListNode(ListNode prev) {
        _prev = prev;
    }

    public final void clearPrev() {
        // lazySet gives an ordered write without an immediate visibility guarantee; it only drops
        // this node's back reference.
        prevUpdater.lazySet(this, null);
    }

    // Returns null once the next pointer holds the closed marker.
    public final ListNode getNext() {
        Object next = nextUpdater.get(this);
        return next == DispatcherHolder.CLOSED ? null : (ListNode) next;
    }

    public abstract boolean isRemoved();

    public final void remove() {
        // A node whose next is closed is not spliced out.
        if (getNext() == null) return;

        while (true) {
            // Обрезаем удалённые узлы слева
            ListNode prev = (ListNode) prevUpdater.get(this);
            while (prev != null && prev.isRemoved()) {
                prev = (ListNode) prevUpdater.get(prev);
            }

            // Обрезаем удалённые узлы справа
            ListNode next = getNext();
            bv.h(next);
            while (next.isRemoved()) {
                ListNode nextNext = next.getNext();
                // The forward walk stops at a removed node whose own next is closed.
                if (nextNext == null) break;
                next = nextNext;
            }

            // Связываем их
            while (true) {
                ListNode currentPrev = (ListNode) prevUpdater.get(next);
                // If the successor's prev is already null it is kept null instead of being pointed
                // at prev.
                ListNode targetPrev = (currentPrev == null) ? null : prev;

                if (prevUpdater.compareAndSet(next, currentPrev, targetPrev)) {
                    if (prev != null) {
                        nextUpdater.set(prev, next);
                    }

                    // Если справа всё еще удалённый узел, или мы потеряли prev — повторяем цикл
                    if ((next.isRemoved() && next.getNext() != null) || (prev != null && prev.isRemoved())) {
                        break; // outer while(true) — повторить всё
                    }
                    return;
                }
                // CAS не удался — перечитать и повторить
            }
        }
    }
}

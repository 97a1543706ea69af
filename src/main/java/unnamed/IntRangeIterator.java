/*
 * Yields ints from first toward last by step, boxed for the Iterator interface, and emits last
 * itself when a step lands on it exactly, e.g. 0, 6, 2 gives 0, 2, 4, 6.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public final int step;
    public int next;
    public boolean hasNext;
    public final int end;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean z = true;
        // The range is empty when the step is positive and first exceeds last, or the step is not
        // positive and first is below last.
        if (step > 0 ? first > last : first < last) {
            z = false;
        }
        this.hasNext = z;
        this.next = !z ? last : first;
    }

    public final int nextInt() {
        int current = this.next;
        // Reaching end returns it once and clears hasNext; any later call throws.
        if (current == this.end) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next = this.step + current;
        }
        return current;
    }

    public final boolean hasNext() {
        return this.hasNext;
    }

    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

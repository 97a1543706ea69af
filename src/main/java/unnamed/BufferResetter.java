/*
 * Holds one ArrayHolder buffer per instance and implements QueueBase.reset against it, finishing
 * by storing a size of zero in the holder.
 */
package unnamed;

public final class BufferResetter extends QueueBase {

    public static final EmptyArrayFactory EMPTY = new EmptyArrayFactory(8);
    public final ArrayHolder buffer = new ArrayHolder();

    public BufferResetter() {
    }

    @Override
    public final void reset() {
        ArrayHolder holder = this.buffer;
        // size is read once, and the slot-clearing loop and the final store both use this
        // snapshot.
        int size = holder.size;
        if (size > 0) {
            ElementChecks.verify(holder.items[0]);
            throw null;
        }
        Object[] items = holder.items;

        for (int i = 0; i < size; ++i) {
            items[i] = null;
        }

        holder.size = 0;
    }
}

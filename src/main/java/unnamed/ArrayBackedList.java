/*
 * Exposes an Object array as indexed elements on top of ElementIterator, which receives the size
 * and starting position.
 */
package unnamed;

public final class ArrayBackedList extends ElementIterator {
    public static final ArrayBackedList EMPTY;

    static {
        // Shared zero-length instance that callers can reuse for empty results.
        ArrayBackedList slice = new ArrayBackedList(0, 0, new Object[0]);
        EMPTY = slice;
    }

    public final int offset;
    public final Object[] elements;

    public ArrayBackedList(int size, int position, Object[] elements) {
        super(size, position);
        this.elements = elements;
        offset = 0;
    }

    @Override
    public Object get(int index) {
        // offset is always 0, so get(i) reads elements[i] directly.
        int position = offset + index;
        return elements[position];
    }
}

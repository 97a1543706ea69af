/*
 * An array-backed list whose elements fill slots 0 to size-1 of a possibly larger array. Each
 * write checks mutability first and bumps modCount. Reads check the index against size, not
 * against the array length. EMPTY_LIST is a shared immutable instance, and mutableCopyWithCapacity
 * gives a mutable copy.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class MutableObjectArrayList extends MutabilityAwareList implements RandomAccess {

    public Object[] elements;

    public int size;

    public static final MutableObjectArrayList EMPTY_LIST = new MutableObjectArrayList(new Object[0], 0, false);

    public MutableObjectArrayList(final Object[] elements, final int size, final boolean isMutable) {
        super(isMutable);
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final MutableObjectList mutableCopyWithCapacity(final int maxSize) {
        if (maxSize < size) {
            throw new IllegalArgumentException();
        }
        // Arrays.copyOf pads with nulls, and the earlier check keeps it from dropping live
        // elements. Example: size 3 and maxSize 10 leave 7 null spare slots.
        final Object[] newElements = Arrays.copyOf(elements, maxSize);
        return new MutableObjectArrayList(newElements, size, true);
    }

    @Override
    public final Object get(final int index) {
        checkIndex(index);
        return elements[index];
    }

    public final void checkIndex(final int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(TextJoiner.join("Index:", ", Size:", index, size));
        }
    }

    @Override
    public final Object remove(final int index) {
        ensureMutable();
        checkIndex(index);
        final Object result = elements[index];
        if (index < size - 1) {
            // Shifts the tail left by one. Removing index 1 of [a, b, c, d] moves c and d to slots
            // 1 and 2. The last index needs no copy.
            System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        }
        size--;
        modCount++;
        return result;
    }

    @Override
    public final Object set(final int index, final Object element) {
        ensureMutable();
        checkIndex(index);
        final Object result = elements[index];
        elements[index] = element;
        modCount++;
        return result;
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final void add(final int index, final Object element) {
        ensureMutable();
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(TextJoiner.join("Index:", ", Size:", index, size));
        }
        if (size < elements.length) {
            System.arraycopy(elements, index, elements, index + 1, size - index);
        } else {
            // When the array is full, it grows to size*3/2+1 and leaves the gap at index in the
            // same copy. Size 4 grows to 7, and size 0 grows to 1.
            final Object[] newElements = new Object[size * 3 / 2 + 1];
            System.arraycopy(elements, 0, newElements, 0, index);
            System.arraycopy(elements, index, newElements, index + 1, size - index);
            elements = newElements;
        }
        elements[index] = element;
        size++;
        modCount++;
    }

    @Override
    public final boolean add(final Object element) {
        ensureMutable();
        if (size == elements.length) {
            // Same growth as the indexed add; an empty list with a zero-length array gets one
            // slot.
            elements = Arrays.copyOf(elements, size * 3 / 2 + 1);
        }
        elements[size++] = element;
        modCount++;
        return true;
    }
}

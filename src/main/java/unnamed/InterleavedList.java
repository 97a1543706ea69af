/*
 * Backs an immutable list with a slice of an existing array without copying it, so isPartialView
 * reports true.
 */
package unnamed;

import java.util.Objects;

// Read-only list over every second slot of a shared array, starting at an offset.
public final class InterleavedList extends ReadOnlyList {
    public final transient int length;
    public final transient Object[] elements;
    public final transient int offset;

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final Object get(int index) {
        DensityUtils.checkElementIndex(index, this.length);
        // Index i reads slot 2i + offset, e.g. offset 1 and index 2 read elements[5]; the bounds
        // check uses length, not the array size.
        Object element = this.elements[index + index + this.offset];
        Objects.requireNonNull(element);
        return element;
    }

    public InterleavedList(int offset, int length, Object[] elements) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }
}

/*
 * Read-only list over the first count slots of an object array, starting at index zero, so offset
 * is 0 and isPartial is false.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableObjectArray extends ImmutableList {
    /**
     * Shared empty instance with a count of zero.
     */
    public static final ImmutableObjectArray EMPTY = new ImmutableObjectArray(new Object[0], 0);
    public final transient int count;
    public final transient Object[] elements;

    public ImmutableObjectArray(Object[] objArr, int i) {
        this.elements = objArr;
        // get, size and copyInto ignore the slots at and past count.
        this.count = i;
    }

    @Override
    public final int copyInto(Object[] objArr) {
        Object[] source = this.elements;
        int i = this.count;
        // Copies count elements to the start of the destination and returns that count; a
        // destination that is too short throws IndexOutOfBoundsException.
        System.arraycopy(source, 0, objArr, 0, i);
        return i;
    }

    @Override
    public final int elementCount() {
        return this.count;
    }

    @Override
    public final Object get(int i) {
        // The index must be in [0, count); a null slot then throws NullPointerException.
        DensityUtils.checkElementIndex(i, this.count);
        Object obj = this.elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int offset() {
        return 0;
    }

    @Override
    public final boolean isPartial() {
        return false;
    }

    @Override
    public final Object[] backingArray() {
        return this.elements;
    }

    @Override
    public final int size() {
        return this.count;
    }
}

/*
 * Wraps a FixedList sized to the whole given array and forwards every list operation to it. Only
 * getOwner answers from this object, returning the collection given at construction.
 */
package unnamed;

import java.util.ListIterator;
import java.util.function.Consumer;

/**
 * List that delegates to a fixed list built from the given array and remembers
 * the collection it belongs to.
 */
public class ArrayBackedList2 extends BaseList {

    public final AbstractImmutableCollection owner;
    public final FixedList backing;

    public ArrayBackedList2(AbstractImmutableCollection owner, Object[] array) {
        // The size is taken from array.length, so a null array fails here with a
        // NullPointerException before either field is set.
        FixedList f = FixedList.of(array, array.length);
        this.owner = owner;
        this.backing = f;
    }

    @Override
    public final int copyInto(Object[] target) {
        return backing.copyInto(target);
    }

    @Override
    public final Object[] internalArray() {
        return backing.internalArray();
    }

    @Override
    public final void forEach(Consumer consumer) {
        backing.forEach(consumer);
    }

    @Override
    public final Object get(int i) {
        return backing.get(i);
    }

    @Override
    public final int internalSize() {
        return backing.internalSize();
    }

    @Override
    public final int length() {
        return backing.length();
    }

    @Override
    public final ListIterator listIterator(int index) {
        // Served by the backing elementAt iterator, the same call elementAt makes, so both start
        // at the given index.
        return backing.elementAt(index);
    }

    @Override
    public final ElementIterator elementAt(int index) {
        return backing.elementAt(index);
    }

    @Override
    public AbstractImmutableCollection getOwner() {
        return owner;
    }
}

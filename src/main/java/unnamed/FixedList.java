/*
 * Base for read-only random-access lists in which every mutator throws
 * UnsupportedOperationException. The read operations (equals, hashCode, indexOf, forEach,
 * copyInto) are all built on the size() and get(i) that subclasses supply. Iteration goes through
 * listIterator2, which wraps the list in a SourceWindow. The factory of and subList pick an empty,
 * single-element or array-backed form based on length.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

public abstract class FixedList
        extends AbstractImmutableCollection
        implements List, RandomAccess
{
    public static final int serialVersion = 0;

    @Override
    public final void add(int index, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Fills target from index 0 and returns the number of elements written; target needs room for
     * size() entries or the array store fails.
     */
    @Override
    public int copyInto(Object[] target) {
        int size = size();
        for (int i = 0; i < size; i++) {
            target[i] = get(i);
        }
        return size;
    }

    @Override
    public boolean contains(Object value) {
        return indexOf(value) >= 0;
    }

    @Override
    public final boolean equals(Object another) {
        // result starts true and is cleared only on a mismatch, which also covers the identity
        // case.
        boolean result = true;

        if (another == this) {
            return result;
        }

        // Any List with the same size and the same elements in the same order is equal, whatever
        // its class; a non-list or a different size falls through to false.
        if (another instanceof List) {
            List other = (List) another;
            int size = size();
            if (size == other.size()) {
                // Random-access lists are compared index by index; other lists are walked in
                // lockstep with two iterators, and one running out first means the lists are
                // unequal.
                if (other instanceof RandomAccess) {
                    for (int i = 0; i < size; i++) {
                        if (!MiscUtils.equalsNullable(get(i), other.get(i))) {
                            return false;
                        }
                    }
                } else {
                    Iterator i1 = iterator();
                    Iterator i2 = other.iterator();
                    while (true) {
                        if (!i1.hasNext()) {
                            if (i2.hasNext()) {
                                result = false;
                            }
                            break;
                        } else {
                            if (!i2.hasNext()) {
                                result = false;
                                break;
                            }
                            if (!MiscUtils.equalsNullable(i1.next(), i2.next())) {
                                result = false;
                                break;
                            }
                        }
                    }
                }
                return result;
            }
        }

        result = false;
        return result;
    }

    @Override
    public void forEach(Consumer consumer) {
        Checks.requireNonNull(consumer);
        int size = size();
        for (int i = 0; i < size; i++) {
            consumer.accept(get(i));
        }
    }

    @Override
    public final int hashCode() {
        // Uses the List hash formula, so an equal list of another type hashes the same. For
        // elements hashing 2 and 3: (1*31+2)*31+3 = 1026. Each element must be non-null, because
        // hashCode is called on it.
        int result = 1;
        int size = size();
        for (int i = 0; i < size; i++) {
            result = (result * 31 + get(i).hashCode());
        }
        return result;
    }

    @Override
    public int indexOf(Object o) {
        int result = -1;
        // A null argument is never matched and gives -1.
        if (o != null) {
            int size = size();
            for (int i = 0; i < size; i++) {
                if (o.equals(get(i))) {
                    return i;
                }
            }
            result = -1;
        }
        return result;
    }

    @Override
    public Iterator iterator() {
        return iterator2();
    }

    @Override
    public int lastIndexOf(Object o) {
        int result = -1;
        if (o != null) {
            // Scans from the end, so the highest matching index is returned.
            for (int i = size() - 1; i >= 0; i--) {
                if (o.equals(get(i))) {
                    return i;
                }
            }
            result = -1;
        }
        return result;
    }

    /**
     * SourceWindow receives this list, its current size and the index where iteration starts.
     */
    public ElementIterator listIterator2(int index) {
        return new SourceWindow(this, size(), index);
    }

    @Override
    public ListIterator listIterator() {
        return listIterator2(0);
    }

    @Override
    public ListIterator listIterator(int index) {
        return listIterator2(index);
    }

    /**
     * Builds a list from the first size entries of values. 0 gives the shared empty list, 1 gives
     * a SingletonList whose element must be non-null, and anything larger wraps the array. The
     * array is copied only when it is longer than size: size 3 from a 5-slot array copies 3 slots,
     * while an exactly sized array is used as is.
     */
    public static FixedList of(Object[] values, int size) {
        switch (size) {
            case 0:
                return EmptyList.EMPTY;
            case 1: {
                Object e0 = values[0];
                Objects.requireNonNull(e0);
                return new SingletonList(e0);
            }
            default: {
                Object[] trimmed = size < values.length ? Arrays.copyOf(values, size) : values;
                return new EmptyList(trimmed);
            }
        }
    }

    @Override
    public final Object remove(int position) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void replaceAll(UnaryOperator unaryOperator) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object newValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void sort(Comparator comparator) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Spliterator spliterator() {
        // Index-based spliterator over 0 to size(), with elements supplied through a
        // SpliteratorFactory bound to this list.
        return ActivityRefresher.indexedSpliterator(size(), 1296, new SpliteratorFactory(this, 0), null);
    }

    @Override
    public FixedList subList(int fromIndex2, int toIndex2) {
        // The range is checked against size() before any shortcut, so an invalid range always
        // fails.
        Checks.checkRangeBounds(fromIndex2, toIndex2, size());
        int length = toIndex2 - fromIndex2;
        // Shortcuts: the full range returns this list, an empty range returns EmptyList.EMPTY, and
        // one element returns a SingletonList; subList(2, 3) yields a SingletonList of get(2).
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return EmptyList.EMPTY;
        }
        if (length == 1) {
            Object e = get(fromIndex2);
            return new SingletonList(e);
        }
        return subListUnchecked(fromIndex2, toIndex2);
    }

    /**
     * Skips the bounds check and the shortcuts, so callers must ensure 0 <= from <= to <= size().
     * SubListImpl gets a start and a length: (2, 5) becomes start 2, length 3.
     */
    public FixedList subListUnchecked(int fromIndex2, int toIndex2) {
        return new SubListImpl(this, fromIndex2, toIndex2 - fromIndex2);
    }

    public IteratorBase iterator2() {
        return listIterator2(0);
    }

}

/*
 * Provides the shared base for read-only, random-access lists that subclasses back with size() and
 * get(). Every mutating List method throws UnsupportedOperationException. Searching, equality,
 * hashing, array copying, reversal and sub-lists are all built on size() and get(), so subclasses
 * only need those two. Iterators come from listIterator(int), which returns one shared iterator
 * for empty lists.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public abstract class ImmutableListBase extends ImmutableCollectionBase implements List, RandomAccess {
    /**
     * Shared by every empty list, since an iterator over nothing holds no position worth tracking.
     */
    public static final ListItr EMPTY_ITERATOR = new ListItr(EmptyImmutableList.INSTANCE, 0);

    @Override
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to another List of the same size whose elements match pairwise by
        // Objects.equals.
        if (obj != this) {
            if (obj instanceof List) {
                List list = (List) obj;
                int size = size();
                if (size == list.size()) {
                    // Random-access lists are compared by index; others are walked with two
                    // iterators.
                    if (list instanceof RandomAccess) {
                        for (int i = 0; i < size; i++) {
                            if (!Objects.equals(get(i), list.get(i))) {
                                return false;
                            }
                        }
                        return true;
                    }
                    Iterator it = iterator();
                    Iterator it2 = list.iterator();
                    while (it.hasNext()) {
                        if (!it2.hasNext() || !Objects.equals(it.next(), it2.next())) {
                            return false;
                        }
                    }
                    // The other list must be exhausted too, so an extra element makes the lists
                    // unequal.
                    return !it2.hasNext();
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            // Follows the List hash rule, e.g. [a, b] hashes to 31 * (31 + a.hashCode()) +
            // b.hashCode().
            i = (i * 31) + get(i2).hashCode();
        }
        return i;
    }

    @Override
    public int indexOf(Object obj) {
        int index = -1;
        // Null is never found, so contains(null) and lastIndexOf(null) are false and -1.
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public int copyToArray(Object[] objArr) {
        // Fills the array from index 0 and returns the count written; the array must hold at least
        // size() slots.
        int size = size();
        for (int i = 0; i < size; i++) {
            objArr[i] = get(i);
        }
        return size;
    }

    public ImmutableListBase reverse() {
        // A list of zero or one element is its own reverse.
        return size() <= 1 ? this : new ReversedList(this);
    }

    @Override
    public int lastIndexOf(Object obj) {
        int index = -1;
        if (obj == null) {
            return -1;
        }
        for (int i = size() - 1; i >= 0; i--) {
            if (obj.equals(get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public ImmutableListBase subList(int i, int i2) {
        // Bounds are checked first, so bad ranges throw before any view is made.
        MiscUtils.checkFromToIndex(i, i2, size());
        int i3 = i2 - i;
        if (i3 == size()) {
            return this;
        }
        if (i3 == 0) {
            return EmptyImmutableList.INSTANCE;
        }
        // A view of length i3 starting at i, e.g. subList(2, 5) on ten elements gives a view of 3
        // from offset 2.
        return new SubListView(this, i, i3);
    }

    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ListItr listIterator(int i) {
        int size = size();
        // Index equal to size is allowed and places the cursor after the last element.
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException(MiscUtils.outOfBoundsMessage(i, size, "index"));
        } else if (isEmpty()) {
            return EMPTY_ITERATOR;
        } else {
            return new ListItr(this, i);
        }
    }
}

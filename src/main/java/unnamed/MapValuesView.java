/*
 * Presents the values of a BuilderState as a live collection: reads and removals go straight to
 * the backing state, so changes on either side show in the other. Adding is refused, and every
 * removal path calls checkIsMutable before any element is removed.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView extends AbstractCollection implements Collection, ReadOnlySet {
    public final BuilderState backingMap;

    public MapValuesView(BuilderState state) {
        bv.k(state, "backing");
        this.backingMap = state;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        bv.k(collection, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.backingMap.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.backingMap.containsValue(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        BuilderState map = this.backingMap;
        map.getClass();
        return new ValueIterator(map, 2);
    }

    @Override
    public final boolean remove(Object obj) {
        BuilderState map = this.backingMap;
        map.checkIsMutable();
        // Removes the single entry at the index indexOfValue reports; a negative index means not
        // found, and the method returns false without changes.
        int index = map.indexOfValue(obj);
        if (index < 0) {
            return false;
        }
        map.removeAt(index);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        bv.k(collection, "elements");
        this.backingMap.checkIsMutable();
        // AbstractCollection walks the iterator and removes through it, so the mutability check
        // has to run before delegating.
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        bv.k(collection, "elements");
        this.backingMap.checkIsMutable();
        return super.retainAll(collection);
    }

    @Override
    public final int size() {
        return this.backingMap.count;
    }
}

/*
 * Set view over a BuilderState's mappings that shows either its entries or its keys, depending on
 * kind. Reads, clear and removals go straight to the backing state, so changes made through the
 * view appear there and the reverse. Adding through the view is refused in both modes. Every
 * removal path runs the backing mutability check before it changes anything.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MapView extends BaseSet {
    // 0: entries view, otherwise keys view
    public final int kind;
    public final BuilderState backing;

    public MapView(BuilderState builderState, int i) {
        super();
        this.kind = i;
        this.backing = builderState;
    }

    @Override
    public final boolean add(Object obj) {
        // Adding is refused in both modes with UnsupportedOperationException.
        switch (this.kind) {
            case 0:
                Intrinsics.k((Map.Entry) obj, "element");
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        switch (this.kind) {
            case 0:
                Intrinsics.k(collection, "elements");
                throw new UnsupportedOperationException();
            default:
                Intrinsics.k(collection, "elements");
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final int computeSize() {
        switch (this.kind) {
            case 0:
                // Both views report the number of mappings, since each mapping gives exactly one
                // entry and one key.
                return this.backing.size;
            default:
                return this.backing.size;
        }
    }

    @Override
    public final void clear() {
        switch (this.kind) {
            case 0:
                this.backing.clear();
                return;
            default:
                this.backing.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        boolean isEntry;
        boolean found;
        switch (this.kind) {
            case 0:
                // The entries view answers false for anything that isn't a Map.Entry instead of
                // throwing.
                isEntry = obj instanceof Map.Entry;
                break;
            default:
                // The keys view is a plain key lookup.
                found = this.backing.containsKey(obj);
                return found;
        }
        if (!isEntry) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Intrinsics.k(entry, "element");
        found = this.backing.containsEntry(entry);
        return found;
    }

    @Override
    public boolean containsAll(Collection collection) {
        switch (this.kind) {
            case 0:
                Intrinsics.k(collection, "elements");
                // Entries go through the backing bulk check, while the keys view falls back to the
                // inherited containsAll.
                return this.backing.containsAllEntries(collection);
            default:
                return super.containsAll(collection);
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (this.kind) {
            case 0:
                return this.backing.isEmpty();
            default:
                return this.backing.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                BuilderState builderState = this.backing;
                builderState.getClass();
                // The iterator mode passed matches kind (0 for entries, 1 for keys), so both views
                // walk the same backing storage.
                return new ValueIterator(builderState, 0);
            default:
                BuilderState builderState2 = this.backing;
                builderState2.getClass();
                return new ValueIterator(builderState2, 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        boolean isEntry;
        int index;
        boolean removed;
        switch (this.kind) {
            case 0:
                isEntry = obj instanceof Map.Entry;
                break;
            default:
                BuilderState builderState = this.backing;
                // Key removal runs checkIsMutable first, then findKey gives the slot, with a
                // negative result meaning absent; the method returns true only when a slot was
                // found and removed.
                builderState.checkIsMutable();
                index = builderState.findKey(obj);
                if (index >= 0) {
                    builderState.removeEntryAt(index);
                }
                if (index < 0) {
                    index = -1;
                }
                return index >= 0;
        }
        if (!isEntry) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Intrinsics.k(entry, "element");
        BuilderState builderState2 = this.backing;
        builderState2.getClass();
        builderState2.checkIsMutable();
        // An entry is removed only if its key is present and the stored value equals the entry's
        // value. For example, with {a=1}, removing a=2 returns false and leaves a=1 in place.
        index = builderState2.findKey(entry.getKey());
        if (index < 0) {
            return false;
        }
        Object[] values = builderState2.valuesArray;
        Intrinsics.checkNotNull(values);
        // The values array is indexed by the same slot that findKey returned.
        if (Intrinsics.areEqual(values[index], entry.getValue())) {
            builderState2.removeEntryAt(index);
            removed = true;
        } else {
            removed = false;
        }
        return removed;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        switch (this.kind) {
            case 0:
                Intrinsics.k(collection, "elements");
                // For both views, the mutability check runs up front, before the inherited bulk
                // algorithm does any work.
                this.backing.checkIsMutable();
                return super.removeAll(collection);
            default:
                Intrinsics.k(collection, "elements");
                this.backing.checkIsMutable();
                return super.removeAll(collection);
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        switch (this.kind) {
            case 0:
                Intrinsics.k(collection, "elements");
                this.backing.checkIsMutable();
                return super.retainAll(collection);
            default:
                Intrinsics.k(collection, "elements");
                this.backing.checkIsMutable();
                return super.retainAll(collection);
        }
    }
}

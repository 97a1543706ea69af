/*
 * Read-only set view of a map's entries, backed by an entry array and a fixed size. Membership
 * asks the map for the entry's key and compares values, while iteration and array copying go
 * through the list view that createAsList builds.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet extends ImmutableCollection {
    public final transient Object[] entries;
    public final transient ImmutableMap map;
    public final transient int size;

    /**
     * size is stored as given; size() reports it without looking at entries.length.
     */
    public ImmutableEntrySet(ImmutableMap map, Object[] entries, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Object key = entry.getKey();
        Object value = entry.getValue();
        // A null value never matches, so an entry with a null value is reported as absent;
        // otherwise the map's value for the key must be equal to it.
        if (value == null || !value.equals(this.map.get(key))) {
            return false;
        }
        return true;
    }

    @Override
    public final Iterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final ImmutableList createAsList() {
        return new ImmutableListIterator(this);
    }

    @Override
    public final int copyIntoArray(Object[] array) {
        return asList().copyIntoArray(array);
    }
}

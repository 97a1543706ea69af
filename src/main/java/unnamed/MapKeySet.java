/*
 * Set view that answers membership from map, and takes iteration, array copying and its backing
 * list from list.
 */
package unnamed;

import java.util.Iterator;

public final class MapKeySet extends j50 {
    public final transient t50 map;
    public final transient f50 list;

    public MapKeySet(t50 map, r50 list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public final int b(Object[] array) {
        return list.b(array);
    }

    @Override
    public final boolean contains(Object obj) {
        // A key mapped to null counts as absent, because membership is a non-null get result.
        return map.get(obj) != null;
    }

    @Override
    public final Iterator iterator() {
        return list.listIterator(0);
    }

    @Override
    public final f50 k() {
        return list;
    }

    @Override
    public final int size() {
        // Size comes from the map's f field, not from the list.
        return map.f;
    }
}

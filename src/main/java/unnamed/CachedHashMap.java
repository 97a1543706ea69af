/*
 * Wraps ObjectRegistry so its hash code is computed once and then reused. Each of clear, putAll,
 * removeAt, setValueAt and put zeroes the cache before delegating, so the next hashCode call
 * recomputes it from the superclass.
 */
package unnamed;

// Map that caches its hash code; every change resets the cache.
public final class CachedHashMap extends ObjectRegistry {

    /**
     * Zero means nothing is cached, so a map whose real hash is 0 is recomputed on every call.
     */
    public int hashCodeCache;

    @Override
    public final void clear() {
        hashCodeCache = 0;
        super.clear();
    }

    @Override
    public final void putAll(ObjectRegistry from) {
        hashCodeCache = 0;
        super.putAll(from);
    }

    @Override
    public final Object removeAt(int index) {
        hashCodeCache = 0;
        return super.removeAt(index);
    }

    @Override
    public final int hashCode() {
        if (hashCodeCache == 0) {
            hashCodeCache = super.hashCode();
        }
        return hashCodeCache;
    }

    @Override
    public final Object setValueAt(int index, Object value) {
        hashCodeCache = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public final Object put(Object key, Object value) {
        hashCodeCache = 0;
        return super.put(key, value);
    }

    public CachedHashMap(int initialCapacity) {
        super(initialCapacity);
    }
}

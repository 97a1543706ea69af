/*
 * A mutable entry of a SortedArrayMap that orders by key and follows the Map.Entry rules for
 * equality and hashing. It therefore equals any Map.Entry with an equal key and value.
 */
package unnamed;

import java.util.Map;

public final class SortedEntry implements Map.Entry, Comparable {
    public final Comparable key;
    public final SortedArrayMap map;
    public Object value;

    public SortedEntry(SortedArrayMap map, Comparable comparable, Object obj) {
        this.map = map;
        this.key = comparable;
        this.value = obj;
    }

    @Override
    public final int compareTo(Object obj) {
        // Only keys are compared, so entries with equal keys but different values compare as 0 yet
        // are not equal. The argument must be a SortedEntry and this key non-null.
        return this.key.compareTo(((SortedEntry) obj).key);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Object key = entry.getKey();
        Comparable comparable = this.key;
        if (comparable == null ? key == null : comparable.equals(key)) {
            Object obj2 = this.value;
            Object value = entry.getValue();
            if (obj2 == null) {
                if (value == null) {
                    return true;
                }
            } else if (obj2.equals(value)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        Comparable comparable = this.key;
        int iHashCode = comparable == null ? 0 : comparable.hashCode();
        Object obj = this.value;
        // The hash is the key hash XOR the value hash, with 0 for null, as Map.Entry requires; a
        // key and value with the same hash give 0.
        return iHashCode ^ (obj != null ? obj.hashCode() : 0);
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        SortedArrayMap sortedArrayMap = this.map;
        int i = SortedArrayMap.arraySize;
        // The owning map's mutability check runs before the value is replaced, so a check that
        // throws leaves the entry unchanged.
        sortedArrayMap.checkMutable();
        Object obj2 = this.value;
        this.value = obj;
        return obj2;
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}

/*
 * An immutable key-value pair that also carries mutable previous and next links, so entries can be
 * chained in both directions. It implements Map.Entry but rejects setValue, and it compares and
 * hashes by both key and value.
 */
package unnamed;

import java.util.Map;

public final class LinkedMapEntry implements Map.Entry {
    public final Object key;

    public final Object value;

    /**
     * Unlike key and value, these neighbour links are public and can be changed after
     * construction.
     */
    public LinkedMapEntry previous;
    public LinkedMapEntry next;

    public LinkedMapEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof LinkedMapEntry)) {
            return false;
        }
        LinkedMapEntry otherEntry = (LinkedMapEntry) other;
        // Only another LinkedMapEntry can be equal, and both key and value are dereferenced, so
        // each must be non-null here.
        return this.key.equals(otherEntry.key) && this.value.equals(otherEntry.value);
    }

    @Override
    public final int hashCode() {
        // The key-XOR-value hash follows the Map.Entry hashing formula for non-null parts.
        return key.hashCode() ^ value.hashCode();
    }

    @Override
    public final String toString() {
        return key + "=" + value;
    }
}

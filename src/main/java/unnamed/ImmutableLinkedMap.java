/*
 * A LinkedHashMap that keeps insertion order and can be locked against change: put, putAll, remove
 * and clear all call checkMutable first, which throws UnsupportedOperationException whenever the
 * mutable flag is false. Of the two constructors, only the no-argument one sets the flag to true.
 * SHARED is built through it and then locked. equals and hashCode compare and hash byte-array
 * values by content, so two maps holding the same bytes in separate arrays match.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap extends LinkedHashMap {
    /**
     * Locked empty instance, set up in the static block; any put, putAll, remove or clear on it
     * throws.
     */
    public static final ImmutableLinkedMap SHARED;
    public boolean mutable;

    // Byte arrays hash by content; other objects use their own hashCode
    public static int hashOf(final Object s) {
        // Starts from the array length and folds in each signed byte with a factor of 31. For
        // example, {1, 2} gives 2*31+1 = 63, then 63*31+2 = 1955. A total of 0, as an empty array
        // gives, is returned as 1.
        if (s instanceof byte[]) {
            final byte[] elementData = (byte[])s;
            final Charset charset = EncodingHolder.charset;
            final int length = elementData.length;
            int n = length;
            for (int i = 0; i < length; ++i) {
                n = n * 31 + elementData[i];
            }
            if (n == 0) {
                return 1;
            }
            return n;
        }
        return s.hashCode();
    }

    /**
     * Guard run before every mutating override; a locked map leaves its contents untouched and
     * throws.
     */
    public void checkMutable() {
        if (this.mutable) {
            return;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.checkMutable();
        super.clear();
    }

    @Override
    public Set entrySet() {
        if (this.isEmpty()) {
            return Collections.emptySet();
        }
        return super.entrySet();
    }

    @Override
    public boolean equals(final Object value) {
        if (value instanceof Map) {
            final Map map = (Map)value;
            if (this == map) {
                return true;
            }
            // Checking sizes first means the loop below only has to look up this map's keys in the
            // other map.
            if (this.size() != map.size()) {
                return false;
            }
            final Iterator<Map.Entry<Object, Object>> iterator = this.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<Object, Object> entry = iterator.next();
                if (!map.containsKey(entry.getKey())) {
                    return false;
                }
                final Object value2 = entry.getValue();
                final Object value3 = map.get(entry.getKey());
                // Byte arrays are compared element by element; any other value pair falls through
                // to the value's own equals.
                if (value2 instanceof byte[] && value3 instanceof byte[]) {
                    if (!Arrays.equals((byte[])value2, (byte[])value3)) {
                        return false;
                    }
                }
                else if (!value2.equals(value3)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        final Iterator<Map.Entry<Object, Object>> iterator = this.entrySet().iterator();
        int n = 0;
        while (iterator.hasNext()) {
            final Map.Entry<Object, Object> entry = iterator.next();
            // Each entry adds key hash XOR value hash, so the order of entries does not change the
            // sum.
            n += (hashOf(entry.getKey()) ^ hashOf(entry.getValue()));
        }
        return n;
    }

    @Override
    public Object put(final Object key, final Object value) {
        this.checkMutable();
        final Charset charset = EncodingHolder.charset;
        // getClass() throws NullPointerException on a null key or value, so a null never gets in
        // through put.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override
    public void putAll(final Map map) {
        this.checkMutable();
        for (final Object next : map.keySet()) {
            final Charset charset = EncodingHolder.charset;
            // Every incoming key and value is null-checked before super.putAll copies any of them,
            // so one null rejects the whole batch.
            next.getClass();
            map.get(next).getClass();
        }
        super.putAll(map);
    }

    @Override
    public Object remove(final Object o) {
        this.checkMutable();
        return super.remove(o);
    }

    public ImmutableLinkedMap() {
        super();
        this.mutable = true;
    }

    public ImmutableLinkedMap(final Map map) {
        // The mutable flag keeps its default of false here, so this copy rejects any later put,
        // putAll, remove or clear.
        super(map);
    }

    static {
        (SHARED = new ImmutableLinkedMap()).mutable = false;
    }
}

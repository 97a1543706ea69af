/*
 * Static helpers over ImmutableLinkedMap and its mutable flag. union and copyOfEmpty copy a map
 * whose flag is false before writing to it, so a flag-false instance such as SHARED is not changed
 * in place. markMutable, cast and isMutable only cast or touch that flag. unsupported always
 * throws NoSuchMethodError, and forEachEntry throws it whenever the map has at least one entry.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapHelper {

    public static ImmutableLinkedMap union(final Object destination, final Object source) {
        ImmutableLinkedMap copy = (ImmutableLinkedMap)destination;
        final ImmutableLinkedMap additions = (ImmutableLinkedMap)source;
        // Empty additions return the destination as is, whatever its flag.
        if (!additions.isEmpty()) {
            if (!copy.mutable) {
                // A destination with the flag false is replaced: an empty one by a fresh map,
                // otherwise by a copy flagged true, so the original is left untouched.
                if (copy.isEmpty()) {
                    copy = new ImmutableLinkedMap();
                }
                else {
                    copy = new ImmutableLinkedMap(copy);
                    copy.mutable = true;
                }
            }
            copy.ensureMutable();
            if (!additions.isEmpty()) {
                copy.putAll(additions);
            }
        }
        return copy;
    }

    public static void unsupported(final Object value) {
        Easing.checkNotNull(value);
        throw new NoSuchMethodError();
    }

    public static void forEachEntry(final Object map, final Object extra) {
        final ImmutableLinkedMap immutableLinkedMap = (ImmutableLinkedMap)map;
        Easing.checkNotNull(extra);
        if (immutableLinkedMap.isEmpty()) {
            return;
        }
        final Iterator iterator = immutableLinkedMap.entrySet().iterator();
        if (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry)iterator.next();
            entry.getKey();
            entry.getValue();
            throw new NoSuchMethodError();
        }
    }

    public static ImmutableLinkedMap copyOfEmpty() {
        final ImmutableLinkedMap shared = ImmutableLinkedMap.SHARED;
        // An empty SHARED yields a fresh map; otherwise the result is a copy of SHARED's entries
        // flagged true.
        if (shared.isEmpty()) {
            return new ImmutableLinkedMap();
        }
        final ImmutableLinkedMap immutableLinkedMap = new ImmutableLinkedMap(shared);
        immutableLinkedMap.mutable = true;
        return immutableLinkedMap;
    }

    /**
     * Clears the flag, so a later union copies this map rather than writing into it.
     */
    public static void markMutable(final Object map) {
        ((ImmutableLinkedMap)map).mutable = false;
    }

    public static ImmutableLinkedMap cast(final Object map) {
        return (ImmutableLinkedMap)map;
    }

    /**
     * Returns true when the flag is false, that is, when union would copy before writing.
     */
    public static boolean isMutable(final Object map) {
        return !((ImmutableLinkedMap)map).mutable;
    }
}

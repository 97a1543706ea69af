/*
 * Immutable record of two counts, a list and a set, kept in the order the constructor receives
 * them, with the list and set held by reference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class HashTableState {
    public final int matched;

    public final int total;

    public final List missing;

    public final Set coveredPackages;

    public HashTableState(
            int p_capacity,
            int p_size,
            ArrayList p_entries,
            HashSet p_keys) {
        matched         = p_capacity;
        total           = p_size;
        missing         = p_entries;
        coveredPackages = p_keys;
    }
}

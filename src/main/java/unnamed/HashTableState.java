package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fields are final; the list and set are kept as passed in, not copied.
 */
public final class HashTableState {
    public final int capacity;

    public final int size;

    public final List entries;

    public final Set keys;

    public HashTableState(
            int p_capacity,
            int p_size,
            ArrayList p_entries,
            HashSet p_keys) {
        capacity = p_capacity;
        size     = p_size;
        entries  = p_entries;
        keys     = p_keys;
    }
}

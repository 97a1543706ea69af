/*
 * A random-access List that can produce a mutable copy with a requested capacity.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface MutableObjectList extends List, RandomAccess {
    MutableObjectList mutableCopyWithCapacity(final int maxSize);
}

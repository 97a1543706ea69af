/*
 * Contains only a static initializer, which creates a set backed by a WeakHashMap when the class
 * loads.
 */
package unnamed;

import java.util.Collections;
import java.util.WeakHashMap;

public final class WeakSets {
    static {
        Collections.newSetFromMap(new WeakHashMap<>());
    }
}

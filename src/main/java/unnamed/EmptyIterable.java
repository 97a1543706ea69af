/*
 * Iterable whose iterators are always empty, so loops over it run zero times.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements Iterable {
    @Override
    public final Iterator iterator() {
        return java.util.Collections.emptyIterator();
    }
}

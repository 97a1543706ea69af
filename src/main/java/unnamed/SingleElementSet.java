/*
 * A read-only set of exactly one element that answers size, membership, hashing and list views
 * directly from the stored element. A null element makes contains, hashCode, toString and asList
 * throw.
 */
package unnamed;

import java.util.Iterator;

// Set implementation that contains a single element.
public final class SingleElementSet extends ReadOnlySet {

    public final transient Object element;

    public SingleElementSet(final Object element) {
        super();
        this.element = element;
    }


    @Override
    public final int copyInto(final Object[] array) {
        // Precondition: the array has at least one slot. The return value is the count written.
        array[0] = element;
        return 1;
    }

    @Override
    public final boolean contains(Object object) {
        return element.equals(object);
    }

    @Override
    public final int hashCode() {
        // This matches the set contract, where a set's hash is the sum of its elements' hashes.
        return element.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return new SingleItemIterator(element);
    }

    @Override
    public final ReadOnlyList asList() {
        Object[] np = {element};
        for (int i = 0; i < 1; i++) {
            if (np[i] == null) {
                throw new NullPointerException(Texts.appendNumber(i, "at index "));
            }
        }
        return ReadOnlyList.fromArray(np, 1);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        String obj = element.toString();
        return StringUtils.concat("[", obj, "]");
    }
}

/*
 * Iterator over exactly one value, which may be null. After one next() call, hasNext() is false
 * and any further next() throws NoSuchElementException.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class SingleItemIterator extends IteratorBase {
    public final Object value;
    /**
     * Stays false until the first next() call hands out the value.
     */
    public boolean consumed;

    public SingleItemIterator(final Object value) {
        super(2);
        this.value = value;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (this.consumed) {
            throw new NoSuchElementException();
        }
        this.consumed = true;
        return this.value;
    }
}

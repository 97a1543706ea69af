/*
 * An ElementIterator over a FixedList that fetches each element from the source list by index.
 */
package unnamed;

public final class SourceWindow extends ElementIterator {
    public final FixedList source;

    public SourceWindow(FixedList fixedList, int i, int i2) {
        super(i, i2);
        this.source = fixedList;
    }

    @Override
    public final Object getItem(int i) {
        return this.source.get(i);
    }
}

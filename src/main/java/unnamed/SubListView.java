/*
 * Shows size elements of the parent from offset on, without copying. get and subList shift indices
 * by offset and defer to the parent. The other methods report the window as absolute positions in
 * the parent's shared array.
 */
package unnamed;

import java.util.Objects;

// Immutable subList view over a parent immutable list.
public final class SubListView extends ImmutableListBase {

    public final ImmutableListBase parent;
    public final transient int offset;
    public final transient int size;

    public SubListView(ImmutableListBase parent, int offset, int size) {
        Objects.requireNonNull(parent);
        this.parent = parent;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public Object[] backingArray() {
        return parent.backingArray();
    }

    @Override
    public int getOffset() {
        // Offsets add up through nesting: a parent at 2 plus offset 3 gives 5, and getEndIndex
        // adds size, so size 4 ends at 9.
        return parent.getOffset() + offset;
    }

    @Override
    public Object get(int index) {
        MiscUtils.checkIndex(index, size);
        return parent.get(index + offset);
    }

    @Override
    public int getEndIndex() {
        return parent.getOffset() + offset + size;
    }

    @Override
    public ImmutableListBase subList(int fromIndex, int toIndex) {
        MiscUtils.checkFromToIndex(fromIndex, toIndex, size);
        int i = offset;
        return parent.subList(fromIndex + i, toIndex + i);
    }

    @Override
    public int size() {
        return size;
    }

}

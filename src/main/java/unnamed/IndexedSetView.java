/*
 * A collection backed by two structures: contains asks the HashSet, while size, get, forEach, the
 * list view and the spliterator go through the FixedList. The constructor does not check that both
 * hold the same elements, so callers must keep them in step.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;
import java.util.Spliterator;
import java.util.function.Consumer;

// Collection whose membership checks use a set and whose order and
// indexed access come from a list.
public final class IndexedSetView extends AbstractCollectionBase {
    public final Set set;
    public final FixedList list;

    public IndexedSetView(HashSet hashSet, FixedList list) {
        this.set = hashSet;
        this.list = list;
    }

    @Override
    public final FixedList asListView() {
        return new IndexedSetListView(this);
    }
    @Override
    public final boolean contains(Object obj) {
        return this.set.contains(obj);
    }
    @Override
    public void forEach(Consumer function) {
        // Throws on a null consumer before looping, even when the collection is empty.
        function.getClass();
        int k = size();
        for (int i = 0; i < k; i++) {
            function.accept(get(i));
        }
    }
    public final Object get(int index) {
        return this.list.get(index);
    }
    @Override
    public IteratorBase iterator() {
        return backingList().readOnlyIterator();
    }
    @Override
    public final int size() {
        return this.list.size();
    }
    @Override
    public final int copyInto(Object[] objArr) {
        return backingList().copyInto(objArr);
    }
    @Override
    public Spliterator spliterator() {
        // Characteristics are DISTINCT, ORDERED, NONNULL and IMMUTABLE.
        return ActivityRefresher.spliteratorOf(size(), 1 | 16 | 256 | 1024, new SpliteratorFactory(this, 1), null);
    }
}

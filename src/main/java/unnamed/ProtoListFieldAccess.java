/*
 * Handles repeated-field lists stored at a raw memory offset inside a message object, reading and
 * writing them through UnsafeAccess. A list whose modifiable flag is false is never changed in
 * place; it is replaced by a slice sized for the new contents, and the new list is written back at
 * the same offset.
 */
package unnamed;

import java.util.List;

public final class ProtoListFieldAccess extends ListFieldAccess {

    @Override
    public final void freezeList(long offset, Object message) {
        ((ModifiableList) (IndexedSequence) UnsafeAccess.memory.getObject(offset, message)).modifiable = false;
    }

    /**
     * Merging into an empty target stores the source list itself in the target; for example target
     * size 0 and source size 3 leaves both messages pointing at the same list.
     */
    @Override
    public final void mergeLists(long offset, Object target, Object source) {
        MemoryReader memory = UnsafeAccess.memory;
        IndexedSequence targetList = (IndexedSequence) memory.getObject(offset, target);
        IndexedSequence sourceList = (IndexedSequence) memory.getObject(offset, source);
        int size = targetList.size();
        int sourceSize = sourceList.size();
        if (size > 0 && sourceSize > 0) {
            // A non-modifiable target with 2 items merged with 3 is replaced by a slice of
            // capacity 5 before the items are added.
            if (!((ModifiableList) targetList).modifiable) {
                targetList = targetList.slice(sourceSize + size);
            }
            targetList.addAll(sourceList);
        }
        if (size > 0) {
            sourceList = targetList;
        }
        UnsafeAccess.putObject(offset, target, sourceList);
    }

    @Override
    public final List getMutableList(long offset, Object message) {
        IndexedSequence list = (IndexedSequence) UnsafeAccess.memory.getObject(offset, message);
        if (((ModifiableList) list).modifiable) {
            return list;
        }
        int size = list.size();
        // A non-modifiable list of size 4 is replaced by a slice of capacity 8; an empty one gets
        // capacity 10.
        IndexedSequence copy = list.slice(size == 0 ? 10 : size * 2);
        UnsafeAccess.putObject(offset, message, copy);
        return copy;
    }
}

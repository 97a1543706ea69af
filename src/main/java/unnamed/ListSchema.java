/*
 * Handles list-valued message fields that are read and written at raw offsets through
 * UnsafeFieldAccessor. mutableListAt makes sure the field holds a list that can be appended to,
 * replacing or copying it as needed. putObject freezes the field's list. compareAndSwapObject
 * appends one message's list onto another's, and getObjectList returns the field as a mutable
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Makes repeated list fields mutable or immutable and merges them. */
public final class ListSchema extends MemoryAccessor {
    /**
     * An empty list is always replaced by a new list of minimumCapacity. A non-empty list is
     * copied with capacity size + minimumCapacity when it is an unmodifiable wrapper, a
     * ProtoListView, or a marked IndexedSequence whose modifiable flag is off; e.g. a wrapper of 3
     * items with minimumCapacity 2 becomes an ArrayList of capacity 5. Any other list is returned
     * as it is.
     */
    public static List mutableListAt(Object message, long offset, int minimumCapacity) {
        List list;
        List list2 = (List) UnsafeFieldAccessor.accessor.getObject(offset, message);
        if (list2.isEmpty()) {
            if (list2 instanceof ProtoList) {
                list = new ProtoArrayList(minimumCapacity);
            } else if (!(list2 instanceof ListMarker) || !(list2 instanceof IndexedSequence)) {
                list = new ArrayList(minimumCapacity);
            } else {
                list = ((IndexedSequence) list2).slice(minimumCapacity);
            }
            UnsafeFieldAccessor.putObject(offset, message, list);
            return list;
        }

        Class<?> listClass = list2.getClass();
        if (ListSchema.unmodifiableListType.isAssignableFrom(listClass)) {
            ArrayList arraylist = new ArrayList(list2.size() + minimumCapacity);
            arraylist.addAll(list2);
            UnsafeFieldAccessor.putObject(offset, message, arraylist);
            return arraylist;
        }
        if (list2 instanceof ProtoListView) {
            ProtoArrayList proto = new ProtoArrayList(list2.size() + minimumCapacity);
            proto.addAll((ProtoListView) list2);
            UnsafeFieldAccessor.putObject(offset, message, proto);
            return proto;
        }
        if (!(list2 instanceof ListMarker) || !(list2 instanceof IndexedSequence)) {
            return list2;
        }
        IndexedSequence protoList = (IndexedSequence) list2;
        if (!((ModifiableList) protoList).modifiable) {
            List copy = protoList.slice(list2.size() + minimumCapacity);
            UnsafeFieldAccessor.putObject(offset, message, copy);
            return copy;
        }
        return list2;
    }

    @Override
    public final void putObject(long nativePointer, Object obj) {
        List asList;
        // A ProtoList is swapped for its unmodifiable view, and an unmodifiable wrapper is left
        // alone. A marked IndexedSequence is frozen in place by clearing its modifiable flag, and
        // anything else is wrapped with Collections.unmodifiableList.
        Object value = UnsafeFieldAccessor.accessor.getObject(nativePointer, obj);
        if (value instanceof ProtoList) {
            asList = ((ProtoList) value).getUnmodifiableView();
        } else {
            Class<?> cls = value.getClass();
            Class<?> cls2 = unmodifiableListType;
            if (cls2.isAssignableFrom(cls)) {
                return;
            }
            if ((value instanceof ListMarker) && (value instanceof IndexedSequence)) {
                ModifiableList modifiableList = (ModifiableList) ((IndexedSequence) value);
                if (modifiableList.modifiable) {
                    modifiableList.modifiable = false;
                }
                return;
            }
            asList = Collections.unmodifiableList((List) value);
        }
        UnsafeFieldAccessor.putObject(nativePointer, obj, asList);
    }

    @Override
    public final void compareAndSwapObject(long nativePointer, Object obj, Object obj2) {
        // The field of obj2 is the source and the field of obj the target; the target is first
        // made mutable with room for the source's items.
        List list = (List) UnsafeFieldAccessor.accessor.getObject(nativePointer, obj2);
        List list2 = ListSchema.mutableListAt(obj, nativePointer, list.size());
        int size = list2.size();
        int size2 = list.size();
        if (size > 0 && size2 > 0) {
            list2.addAll(list);
        }
        // When the target was empty, its field is set to the source list object itself, so both
        // messages then share one list. E.g. target [a] and source [b, c] give [a, b, c], while an
        // empty target ends up referencing the source list.
        if (size > 0) {
            list = list2;
        }
        UnsafeFieldAccessor.putObject(nativePointer, obj, list);
    }

    @Override
    public final List getObjectList(long nativePointer, Object obj) {
        // 10 is the extra capacity asked of mutableListAt when the list has to be replaced or
        // copied.
        return ListSchema.mutableListAt(obj, nativePointer, 10);
    }

    /**
     * Collections.emptyList() is random-access, so this is the class of the random-access
     * unmodifiable wrapper, and isAssignableFrom matches only that class and its subclasses.
     */
    public static final Class unmodifiableListType = Collections.unmodifiableList(Collections.emptyList()).getClass();
}

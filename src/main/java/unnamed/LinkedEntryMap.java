/*
 * Keeps key/value entries in a doubly linked chain in insertion order and finds keys by a linear
 * scan with equals. put and remove keep head, tail and size in step. Each iterator() call
 * registers its iterator in a weak map. remove notifies every registered iterator about the entry
 * before unlinking it, so an iteration already in progress can adjust. equals, hashCode and
 * toString all iterate, so they register iterators too.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedEntryMap implements Iterable {
    public LinkedMapEntry head;
    public int size = 0;
    public LinkedMapEntry tail;
    public final WeakHashMap iterators = new WeakHashMap<>();

    /**
     * Walks from head and returns null when no key matches, so lookup cost grows with the number
     * of entries.
     */
    public LinkedMapEntry findNode(Object key) {
        LinkedMapEntry entry = head;
        while (entry != null && !entry.key.equals(key)) {
            entry = entry.next;
        }
        return entry;
    }

    /**
     * An existing key keeps its old value: that value is returned and the map is left unchanged. A
     * new key is appended at the tail and null is returned.
     */
    public Object put(Object key, Object value) {
        LinkedMapEntry entry = findNode(key);
        if (entry != null) {
            return entry.value;
        } else {
            entry = new LinkedMapEntry(key, value);
            size++;
            LinkedMapEntry tailNode = tail;
            // Empty chain: the new entry becomes both head and tail.
            if (tailNode == null) {
                head = entry;
                tail = entry;
            } else {
                tailNode.next = entry;
                entry.previous = tailNode;
                tail = entry;
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LinkedEntryMap)) {
            return false;
        }
        LinkedEntryMap that = (LinkedEntryMap) o;
        // Different sizes fail fast. Otherwise entries are compared pairwise in order, so the same
        // entries in another order are not equal.
        if (this.size != that.size) {
            return false;
        }
        Iterator i1 = this.iterator();
        Iterator i2 = that.iterator();
        while (i1.hasNext() && i2.hasNext()) {
            Map.Entry e1 = (Map.Entry) i1.next();
            Object e2 = i2.next();
            if (!((e1 == null && e2 == null) || ((e1 != null && e1.equals(e2))))) {
                return false;
            }
        }
        // True only if both iterators ran out at the same time.
        return !(i1.hasNext() || i2.hasNext());
    }

    public Object remove(Object key) {
        LinkedMapEntry entry = findNode(key);
        Object value;
        if (entry == null) {
            value = null;
        } else {
            size--;
            // Listeners run before unlinking, while the entry's next and previous links are still
            // set.
            if (!iterators.isEmpty()) {
                Iterator i = iterators.keySet().iterator();
                while (i.hasNext()) {
                    ((RemovalListener) i.next()).onRemoved(entry);
                }
            }
            LinkedMapEntry previous = entry.previous;
            if (previous != null) {
                previous.next = entry.next;
            } else {
                head = entry.next;
            }
            // previous now holds the following entry. Its back link skips the removed one, or tail
            // moves back when the removed entry was last.
            previous = entry.next;
            if (previous != null) {
                previous.previous = entry.previous;
            } else {
                tail = entry.previous;
            }
            // The removed entry's links are cleared so it no longer reaches into the chain.
            entry.next = null;
            entry.previous = null;
            value = entry.value;
        }
        return value;
    }

    @Override
    public final int hashCode() {
        // Sum of element hashes, so order does not affect it and an empty map hashes to 0.
        int hash = 0;
        Iterator i = this.iterator();
        while (i.hasNext()) {
            hash += i.next().hashCode();
        }
        return hash;
    }

    @Override
    public final Iterator iterator() {
        // FALSE is only a placeholder value; remove reads just the weak keys.
        NodeIterator iterator = new NodeIterator(this.head, this.tail, 0);
        this.iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        Iterator iter = iterator();
        while (iter.hasNext()) {
            sb.append(iter.next().toString());
            if (iter.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.append("]").toString();
    }
}

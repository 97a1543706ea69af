/*
 * Holds an unmodifiable view of a KeylineEntry list with two stored indexes and returns the
 * entries at the current index, the end index, the first and the last position.
 * Collections.unmodifiableList wraps the caller's list without copying, so later changes to that
 * list still show through. Every getter throws IndexOutOfBoundsException on an empty list or an
 * index out of range.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListWindow {
    public final float scale;
    public final List items;
    public final int currentIndex;
    public final int endIndex;

    public ListWindow(float scale, ArrayList items, int currentIndex, int endIndex) {
        this.scale = scale;
        this.items = Collections.unmodifiableList(items);
        this.currentIndex = currentIndex;
        this.endIndex = endIndex;
    }

    public final KeylineEntry getCurrent() {
        return (KeylineEntry) this.items.get(this.currentIndex);
    }

    public final KeylineEntry getFirst() {
        return (KeylineEntry) this.items.get(0);
    }

    public final KeylineEntry getTarget() {
        return (KeylineEntry) this.items.get(this.endIndex);
    }

    public final KeylineEntry getLast() {
        List list = this.items;
        return (KeylineEntry) list.get(list.size() - 1);
    }
}

/*
 * Mutable holder for one item's flags, title texts, ordering numbers, timestamp, item list and
 * selected index, compared field by field. Most flags start false, while active and enabled start
 * true, the index fields start at -1, level at 2 and items at an empty list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ItemState {

    public boolean active = true;
    public boolean dirty, locked, pinned, hidden, visible;
    public String title, subtitle;
    public int order = -1, position = -1, level = 2;
    public long timestamp;
    public List items = Collections.emptyList();
    public boolean metric, enabled = true, expanded;
    public int selectedIndex = -1;

    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof ItemState)) {
            return false;
        }
        ItemState other = (ItemState) o;
        // Equal only when all seventeen fields match. The titles compare null-safely through
        // Objects.equals, but items is dereferenced directly, so this object's items must be
        // non-null.
        return timestamp != other.timestamp || metric != other.metric || selectedIndex != other.selectedIndex || visible != other.visible || enabled != other.enabled || active != other.active || position != other.position || !Objects.equals(title, other.title) || !Objects.equals(subtitle, other.subtitle) || expanded != other.expanded || locked != other.locked || order != other.order || pinned != other.pinned || hidden != other.hidden || this.level != other.level || dirty != other.dirty || !items.equals(other.items) ? false : result;
    }

    @Override
    public final int hashCode() {
        // Hashes ten of the fields. Each of them also takes part in equals, so equal states always
        // get equal hashes.
        return Objects.hash(timestamp, selectedIndex, visible, position, title, subtitle, order, hidden, dirty, items);
    }
}

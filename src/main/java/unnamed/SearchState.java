/*
 * Mutable title, subtitle and item list with value equality: two states are equal when all three
 * fields match under Objects.equals, nulls included, and hashCode combines the same three fields.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class SearchState {
    public String title;
    public String subtitle;
    /**
     * Changing any field after the state is stored in a hash-based collection changes its hash.
     */
    public List items;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchState)) {
            return false;
        }
        SearchState searchState = (SearchState) obj;
        return Objects.equals(this.title, searchState.title) && Objects.equals(this.subtitle, searchState.subtitle) && Objects.equals(this.items, searchState.items);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.title, this.subtitle, this.items);
    }
}

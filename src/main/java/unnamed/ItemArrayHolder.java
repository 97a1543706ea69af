/*
 * Wraps a GroupItem array as an ItemGroup, storing the given array reference.
 */
package unnamed;

public final class ItemArrayHolder implements ItemGroup {
    public final GroupItem[] items;

    public ItemArrayHolder(GroupItem[] items) {
        this.items = items;
    }
}

package unnamed;

/** One app of a category's "add apps" list: shown label, component, profile and whether it is picked. */
public final class CategoryAppRow {
    public final String label;
    public final String packageName;
    public final String className;
    /** The app's user profile, as its serial string ("" for the current one). */
    public final String userKey;
    public boolean selected;

    public CategoryAppRow(String label, String packageName, String className, String userKey, boolean selected) {
        this.label = label;
        this.packageName = packageName;
        this.className = className;
        this.userKey = userKey;
        this.selected = selected;
    }
}

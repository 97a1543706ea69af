package unnamed;

import java.util.ArrayList;

/**
 * One category of the category page: its key (e.g. "social"; the display name comes from
 * AppCategoryUtils.getDisplayName) and its apps in order.
 */
public final class AppEntry4 {

    public final String name;
    /** The same key under the name the rename code reads. */
    public final String key;
    public final ArrayList<AppFolderItem> apps;
    /** The apps under the name the app picker reads. */
    public final ArrayList<AppFolderItem> items;

    public AppEntry4(String name, ArrayList<AppFolderItem> apps) {
        this.name = name;
        this.key = name;
        this.apps = apps;
        this.items = apps;
    }

    /** The position of the app (same package, activity and user), or -1. */
    public int indexOf(AppFolderItem item) {
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).matches(item)) return i;
        }
        return -1;
    }
}

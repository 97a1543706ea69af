package unnamed;

import java.util.Objects;

/**
 * An app inside a category: package, launcher activity, label and the serial of its user
 * profile (null for the main profile).
 */
public final class AppFolderItem {

    public final String packageName;
    public final String className;
    public final String label;
    public final String userHandle;
    /** The same user serial under the name the grid reads. */
    public final String userSerial;

    public AppFolderItem(String packageName, String className, String label, String userHandle) {
        this.packageName = packageName;
        this.className = className;
        this.label = label;
        this.userHandle = userHandle;
        this.userSerial = userHandle;
    }

    /** Same package, activity and user; an empty user is the main profile, like null. */
    public boolean matches(AppFolderItem other) {
        return other != null
                && Objects.equals(packageName, other.packageName)
                && Objects.equals(className, other.className)
                && Objects.equals(emptyToNull(userHandle), emptyToNull(other.userHandle));
    }

    private static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }
}

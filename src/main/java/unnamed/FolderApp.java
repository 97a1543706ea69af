package unnamed;

/** An app inside an AppFolder; user is the UserHandle's string form, or null. */
public final class FolderApp {
    public final String packageName;
    public final String className;
    public final String title;
    public final String user;

    public FolderApp(String packageName, String className, String title, String user) {
        this.packageName = packageName;
        this.className = className;
        this.title = title;
        this.user = user;
    }
}

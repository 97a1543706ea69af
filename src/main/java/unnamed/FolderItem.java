package unnamed;

/**
 * A built-in category of the category page: its shown title and its fixed English key. The
 * same type stands for a registration that can be undone (unregister).
 */
public final class FolderItem {

    public final String title;
    public final String key;
    private Runnable onUnregister;

    public FolderItem(String title, String key) {
        this.title = title;
        this.key = key;
    }

    /** A registration whose undo step is given. */
    public FolderItem(Runnable onUnregister) {
        this(null, null);
        this.onUnregister = onUnregister;
    }

    public void unregister() {
        Runnable undo = onUnregister;
        onUnregister = null;
        if (undo != null) undo.run();
    }
}

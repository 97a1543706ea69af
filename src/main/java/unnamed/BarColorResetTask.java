package unnamed;

/**
 * Clears the status and navigation bar colours back to transparent once a folder has closed
 * (run through DispatchRunnable2 task 14).
 */
public final class BarColorResetTask {
    public final FolderFragment folder;

    public BarColorResetTask(FolderFragment folder) {
        this.folder = folder;
    }
}

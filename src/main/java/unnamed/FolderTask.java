package unnamed;

/** Shows the folder's apps again once one of them was hidden (kind 2). */
public final class FolderTask implements Runnable {
    public final FolderFragment fragment;
    public final int kind;

    public FolderTask(FolderFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.populateFolder();
        }
    }
}

package unnamed;

/** Receives the name typed into a folder's rename dialog. */
public interface FolderNameCallback {
    void onNameEntered(String name);
}

/*
 * Callback for a slot being picked or a dialog being dismissed.
 */
package unnamed;

public interface FolderCallback {
    void onItemSelected(int slot);

    void onDismiss();
}

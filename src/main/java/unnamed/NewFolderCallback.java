package unnamed;

import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Name entered in the "new folder" dialog of a home page: an empty folder of that name goes to
 * the free cell chosen when the dialog opened, or to the first free cell if that one was taken
 * meanwhile.
 */
public final class NewFolderCallback implements FolderNameCallback {
    public final int col;
    public final int row;
    public final JarvisHomeFragment fragment;

    public NewFolderCallback(int col, int row, JarvisHomeFragment fragment) {
        this.col = col;
        this.row = row;
        this.fragment = fragment;
    }

    @Override
    public final void onNameEntered(String name) {
        JarvisHomeFragment f = fragment;
        if (!f.isAdded() || f.homeGrid == null) return;
        int[] cell = f.homeGrid.isAreaFree(col, row, 1, 1) ? new int[]{col, row} : f.homeGrid.findFirstFreeCell();
        if (cell == null) {
            Toast.makeText(f.requireContext(), R.string.no_space_on_this_page, Toast.LENGTH_SHORT).show();
            return;
        }
        HomeGridItem folder = HomeGridItem.newFolder(name == null ? "" : name.trim(), cell[0], cell[1]);
        f.homeItems.add(folder);
        f.addFolderTile(folder);
        f.layoutStore.savePageAsync(f.pageId, f.homeItems);
        f.updateEmptyState();
    }
}

package unnamed;

import java.util.ArrayList;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Apps picked for an open home folder: each goes to the folder's first empty cell until the
 * folder is full; then the page is saved and the folder's tile and open page show them.
 */
public final class FolderAppListener implements ResultHandler2 {
    public final JarvisHomeFragment fragment;
    public final HomeGridItem folder;

    public FolderAppListener(JarvisHomeFragment fragment, HomeGridItem folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public final void updateList(ArrayList packages) {
        JarvisHomeFragment f = fragment;
        boolean added = false;
        for (Object pkg : packages) {
            int[] cell = folder.findFirstEmptyFolderCell();
            if (cell == null) break;
            folder.getFolderItems().add(HomeGridItem.create(ItemType.APP, cell[0], cell[1], (String) pkg));
            added = true;
        }
        if (!added || !f.isAdded()) return;
        f.layoutStore.savePageAsync(f.pageId, f.homeItems);
        f.refreshFolderTile(folder);
        f.replaceFolderPage(folder);
        f.updateFolderCount(folder);
    }
}

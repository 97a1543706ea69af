package unnamed;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/** Name entered in the "rename folder" dialog: the folder takes it and its tile shows it. */
public final class FolderRenameListener implements FolderNameCallback {
    public final JarvisHomeFragment fragment;
    public final HomeGridItem folder;

    public FolderRenameListener(JarvisHomeFragment fragment, HomeGridItem folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public final void onNameEntered(String name) {
        JarvisHomeFragment f = fragment;
        folder.setFolderName(name == null ? "" : name.trim());
        f.refreshFolderTile(folder);
        if (f.layoutStore != null) {
            f.layoutStore.savePageAsync(f.pageId, f.homeItems);
        }
    }
}

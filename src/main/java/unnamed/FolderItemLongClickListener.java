package unnamed;

import android.content.Context;
import android.view.View;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Long press on an app inside an open home folder. It opens the app's small menu (Remove from the
 * folder) and arms a drag: moving past the slop then drags the app between the folder cells
 * (PageTouchListener kind 0). run() is the menu's Remove action.
 */
public final class FolderItemLongClickListener implements View.OnLongClickListener, Runnable {
    public final JarvisHomeFragment fragment;
    public final HomeGridItem folder;
    public final HomeGridItem child;

    public FolderItemLongClickListener(JarvisHomeFragment fragment, HomeGridItem folder, HomeGridItem child) {
        this.fragment = fragment;
        this.folder = folder;
        this.child = child;
    }

    @Override
    public final boolean onLongClick(View view) {
        JarvisHomeFragment f = fragment;
        if (f.suppressLayout || f.folderHoverView != null || !f.isAdded()) return true;
        Context context = f.requireContext();
        f.pendingSnapItem = child;
        f.pendingSnapView = view;
        // The slop of a following drag is measured from the press point, in screen pixels.
        f.folderTouchLastX = f.folderTouchDownX;
        f.folderTouchLastY = f.folderTouchDownY;
        f.suppressLayout = true;
        f.widgetDragHandled = false;
        // The page takes the rest of the gesture from the tile, so a move reaches PageTouchListener.
        if (f.pageLayout != null) f.pageLayout.intercepting = true;
        TileMenuBuilder builder = new TileMenuBuilder(context);
        builder.setAnchorView(view);
        builder.addChipItem(R.id.action_remove_tile, context.getString(R.string.remove_str),
                context.getDrawable(R.drawable.ic_hud_remove), this);
        (f.pendingPlacementAnimation = builder.show()).dismissListener = new HomeFragmentTask(f, 5);
        return true;
    }

    @Override
    public final void run() {
        JarvisHomeFragment f = fragment;
        folder.getFolderItems().remove(child);
        if (f.layoutStore != null) {
            f.layoutStore.savePageAsync(f.pageId, f.homeItems);
        }
        f.refreshFolderTile(folder);
        f.replaceFolderPage(folder);
        f.updateFolderCount(folder);
    }
}

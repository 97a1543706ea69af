/*
 * Handles the sort popup menu of two wallpaper screens, choosing the screen by kind: 0 means the
 * parallax fragment and any other value means the static fragment. Item ids 1 to 3 pick a sort,
 * after which the current filter is reapplied. Other ids leave the order unchanged but still
 * refilter. The click is always reported as consumed.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;

import java.util.ArrayList;
import java.util.Collections;

public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    /**
     * Must match kind: a ParallaxWallpaperFragment for 0 and a StaticWallpaperFragment otherwise,
     * or the cast fails with ClassCastException.
     */
    public final BaseFragment fragment;

    public MenuItemClickHandler(int kind, BaseFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int kind = this.kind;
        BaseFragment baseFragment = this.fragment;
        switch (kind) {
            case 0:
                ParallaxWallpaperFragment parallaxWallpaperFragment = (ParallaxWallpaperFragment) baseFragment;
                String url = ParallaxWallpaperFragment.URL;
                parallaxWallpaperFragment.getClass();
                int itemId = menuItem.getItemId();
                // Maps item 1 to sortMode 2, item 2 to 0 and item 3 to 1; filterWallpapers then
                // applies the mode.
                if (itemId != 1) {
                    if (itemId != 2) {
                        if (itemId == 3) {
                            parallaxWallpaperFragment.sortMode = 1;
                        }
                    } else {
                        parallaxWallpaperFragment.sortMode = 0;
                    }
                } else {
                    parallaxWallpaperFragment.sortMode = 2;
                }
                parallaxWallpaperFragment.filterWallpapers(parallaxWallpaperFragment.selectedCategory);
                return true;
            default:
                StaticWallpaperFragment staticWallpaperFragment = (StaticWallpaperFragment) baseFragment;
                staticWallpaperFragment.getClass();
                int itemId2 = menuItem.getItemId();
                ArrayList wallpapers = staticWallpaperFragment.allWallpapers;
                // Item 1 sorts the current list in place, skipping an empty list. Item 2 restores
                // the loaded order. Item 3 restores that order and then reverses it.
                if (itemId2 != 1) {
                    if (itemId2 != 2) {
                        if (itemId2 == 3) {
                            wallpapers.clear();
                            wallpapers.addAll(staticWallpaperFragment.loadedWallpapers);
                            Collections.reverse(wallpapers);
                        }
                    } else {
                        wallpapers.clear();
                        wallpapers.addAll(staticWallpaperFragment.loadedWallpapers);
                    }
                } else if (wallpapers.size() > 0) {
                    Collections.sort(wallpapers, new ActivityComparator(17));
                }
                staticWallpaperFragment.applyFilter(staticWallpaperFragment.currentFilter);
                return true;
        }
    }
}

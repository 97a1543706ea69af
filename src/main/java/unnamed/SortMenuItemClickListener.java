package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * The live wallpaper list's sort menu (WallpaperClickListener mode 1): item 1 "Most Downloaded",
 * 2 "New First", 3 "Oldest First". It holds no fragment, so the pick is kept in sortMode
 * (2 most downloaded, 0 newest first, 1 oldest first, as the parallax list counts them) for the
 * list to read.
 */
public final class SortMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public static int sortMode;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                sortMode = 2;
                return true;
            case 2:
                sortMode = 0;
                return true;
            case 3:
                sortMode = 1;
                return true;
            default:
                return false;
        }
    }
}

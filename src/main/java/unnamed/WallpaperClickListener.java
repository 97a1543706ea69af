/*
 * Handles clicks for a LiveWallpaperFragment in one of two modes. Mode 0 finishes the hosting
 * activity if there is one. Any other mode opens a sort popup anchored to the clicked view.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import zennotec.launcher.jarvis.fragments.LiveWallpaperFragment;

public final class WallpaperClickListener implements View.OnClickListener {
    public final int mode;

    public final LiveWallpaperFragment fragment;

    public WallpaperClickListener(LiveWallpaperFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                LiveWallpaperFragment host = fragment;
                // getActivity() returns null while the fragment is not attached, and the click is
                // then ignored.
                if (host.getActivity() != null) {
                    host.getActivity().finish();
                    return;
                }
                return;
            }
            default: {
                LiveWallpaperFragment host = fragment;
                PopupMenu menu = new PopupMenu(host.context, view);
                // The three items sit in group 0 with ids 1, 2 and 3 and equal order, so they
                // appear in insertion order. The click listener tells them apart by these ids.
                menu.getMenu().add(0, 1, 0, "Most Downloaded");
                menu.getMenu().add(0, 2, 0, "New First");
                menu.getMenu().add(0, 3, 0, "Oldest First");

                menu.setOnMenuItemClickListener(new SortMenuItemClickListener());
                menu.show();
                return;
            }
        }
    }
}

package unnamed;

import java.util.ArrayList;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;

/**
 * Hears that the wallpaper favourites changed (registered with WallpaperFavoritesManager) and
 * refreshes its target, by kind: 0 the favourites page, 2 the parallax grid, 3 the static grid,
 * 4 the wallpaper hub's favourites tab.
 */
public final class ListenerAdapter {
    public final int kind;
    public final Object target;

    public ListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onFavoritesChanged() {
        switch (this.kind) {
            case 0:
                ((WallpaperFavoritesFragment) this.target).refreshList();
                return;
            case 2:
                ParallaxWallpaperFragment parallax = (ParallaxWallpaperFragment) this.target;
                if (parallax.adapter != null) {
                    parallax.adapter.notifyItemRangeChanged(0, parallax.adapter.getItemCount(), AppUiUtils.lock);
                }
                return;
            case 3:
                StaticWallpaperFragment staticFragment = (StaticWallpaperFragment) this.target;
                if (staticFragment.adapter != null) {
                    staticFragment.adapter.notifyItemRangeChanged(0, staticFragment.adapter.getItemCount(), AppUiUtils.lock);
                }
                return;
            default:
                WallpaperContainerActivity activity = (WallpaperContainerActivity) this.target;
                boolean hasFavorites = !((ArrayList) WallpaperFavoritesManager.getInstance(activity).entries).isEmpty();
                // The tab goes away with the last favourite; the page stays until the next visit.
                if (hasFavorites != activity.pagerAdapter.showFavorites && hasFavorites) {
                    activity.pagerAdapter.showFavorites = true;
                    activity.pagerAdapter.notifyItemInserted(3);
                }
                activity.bottomNavigationView.getMenu().findItem(R.id.nav_favorites).setVisible(hasFavorites);
                return;
        }
    }
}

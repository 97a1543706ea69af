/*
 * Maps ViewPager2 positions to new wallpaper fragments. The fourth, favourites page exists only
 * while showFavorites is set.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import zennotec.launcher.jarvis.fragments.LiveWallpaperFragment;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;

/**
 * The wallpaper hub's pages, in the bottom bar's order: static, live, parallax, and favourites
 * while there are any.
 */
public final class WallpaperPagerAdapter extends FragmentStateAdapter {
    /**
     * getItemCount reads this flag on every call, so the pager sees a change only when it
     * re-queries the adapter.
     */
    public boolean showFavorites;

    public WallpaperPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final Fragment createFragment(int position) {
        // Position 0, and any position outside 1 to 3, falls to the default case and yields the
        // static page.
        switch (position) {
            case 1:
                return new LiveWallpaperFragment();
            case 2:
                return new ParallaxWallpaperFragment();
            case 3:
                // Reached only while showFavorites is true, because otherwise the count stops at
                // 3.
                return new WallpaperFavoritesFragment();
            default:
                return new StaticWallpaperFragment();
        }
    }

    @Override
    public final int getItemCount() {
        return this.showFavorites ? 4 : 3;
    }
}

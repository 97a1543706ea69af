package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

import java.util.ArrayList;

/**
 * The home pager's pages, one for each visible page of PageConfigManager in its order: type 1 the
 * widget page, 2 the category page, 3 the hero page and 4 a home grid page. The page list is read
 * when the adapter is built; MainActivity builds a new adapter when the pages change.
 */
public final class HomePagerAdapter extends FragmentStateAdapter {
    public final MainActivity activity;
    public final ArrayList<PageConfig> pages;

    public HomePagerAdapter(FragmentActivity fragmentActivity, MainActivity activity) {
        super(fragmentActivity);
        this.activity = activity;
        this.pages = new ArrayList<>(PageConfigManager.getInstance(fragmentActivity).getPinnedPages());
    }

    @Override
    public Fragment createFragment(int position) {
        PageConfig page = pages.get(position);
        switch (page.type) {
            case 1:
                return new WidgetPageFragment();
            case 2:
                return new CategoryFragment();
            case 3:
                return new HomeFragment();
            default:
                JarvisHomeFragment home = new JarvisHomeFragment();
                Bundle args = new Bundle();
                args.putString("page_id", page.id);
                home.setArguments(args);
                return home;
        }
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    /** Stable per page id, so reordering pages keeps each page's fragment. */
    @Override
    public long getItemId(int position) {
        return pages.get(position).id.hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        for (PageConfig page : pages) {
            if (page.id.hashCode() == itemId) return true;
        }
        return false;
    }

    /**
     * The fragment currently shown at position, or null before it is created. ViewPager2 tags each
     * page fragment "f" followed by its item id.
     */
    public BaseFragment getFragment(int position) {
        if (position < 0 || position >= pages.size()) return null;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + getItemId(position));
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }
}

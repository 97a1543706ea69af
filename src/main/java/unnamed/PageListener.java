package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;

/**
 * Rebuilds the home pager when the page list changes (added, removed, reordered, hidden), keeping
 * the current position where it still exists.
 */
public final class PageListener implements Observer {
    public final MainActivity activity;
    public final int kind;

    public PageListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        ViewPager2 pager = MainActivity.viewPager;
        if (pager == null || activity.isFinishing() || activity.isDestroyed()) return;
        int current = pager.getCurrentItem();
        pager.setAdapter(null);
        activity.removeStaleFragments();
        activity.pagerAdapter = new HomePagerAdapter(activity, activity);
        pager.setAdapter(activity.pagerAdapter);
        int count = activity.pagerAdapter.getItemCount();
        if (count > 0) pager.setCurrentItem(Math.min(current, count - 1), false);
        activity.updateDragLayoutGate();
    }
}

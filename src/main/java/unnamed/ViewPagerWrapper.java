package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds a ViewPager as an ActionTarget, and defines nothing beyond the stored reference.
 */
public final class ViewPagerWrapper implements ActionTarget {
    public final ViewPager viewPager;

    public ViewPagerWrapper(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}

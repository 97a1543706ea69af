/*
 * Adapter data observer that treats every change notification alike: each range callback funnels
 * into onChanged, which acts on the target according to kind. Kind 0 sets field e and field l of w
 * to true on a ViewPager2 target. Any other kind refreshes accessibility actions on a
 * WallpaperFavoritesManager target.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class DataChangeObserver extends DataChangeListener {
        public final int kind;
        public final Object target;
        public DataChangeObserver(int kind, Object target) {
            super();
            this.kind = kind;
            this.target = target;
        }
        @Override
        public final void onChanged() {
            switch (kind) {
                case 0:
                    ViewPager2 viewPager2 = (ViewPager2) target;
                    viewPager2.e = true;
                    viewPager2.w.l = true;
                    break;
                default:
                    ((WallpaperFavoritesManager) target).updateAccessibilityActions();
                    break;
            }
        }
        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            // Positions, counts and payload are discarded, so a one-item edit triggers the same
            // full reaction as a whole data-set change.
            onChanged();
        }
        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }
        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition) {
            onChanged();
        }
    }

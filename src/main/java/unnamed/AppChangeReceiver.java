/*
 * Broadcast receiver bound to a HomeFragment. Its fixed mode picks what a broadcast triggers: a
 * full reload of home slots and theme, a refresh of the apps fragment only, a new widget pager of
 * the chosen widget type, or a badge refresh on the home slots. Every branch runs only while the
 * fragment is added.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import zennotec.launcher.jarvis.R;

public final class AppChangeReceiver extends BroadcastReceiver {

    /**
     * Set once per instance: 0 reloads everything, 1 refreshes only the apps fragment, 3 rebuilds
     * the widget pager, and any other value refreshes badges.
     */
    public final int mode;
    public final HomeFragment owner;


    public AppChangeReceiver(HomeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;


    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        HomeFragment fragment = this.owner;

        switch (this.mode) {
            case 0: {
                if (context != null) {
                    // A detached fragment has no views to update, so the broadcast is ignored.
                    if (fragment.isAdded()) {
                        fragment.reloadHomeSlots();
                        fragment.applyTheme3(fragment.rootView);

                        // A new SearchFragment replaces the top one, so the app list is rebuilt.
                        fragment.setTopFragment(new SearchFragment());

                    }
                }

                break;
            }

            case 1: {
                if (context != null) {
                    if (fragment.isAdded()) {
                        fragment.setTopFragment(new SearchFragment());
                    }
                }

                break;

            }

            case 3:
                if (fragment.isAdded()) {
                    fragment.widgetPager.setAdapter(new WidgetPagerAdapter(fragment, fragment.getChildFragmentManager()));
                }
                break;

            default:
                // re-apply badges on home slots
                if (fragment.isAdded() && fragment.homeItems != null && fragment.homeSlots != null) {
                    // Bounded by both lists, so a slot list shorter than the item list never
                    // causes an out-of-range read.
                    for (int i = 0; i < fragment.homeItems.size() && i < fragment.homeSlots.size(); i++) {
                        String s = (String) fragment.homeItems.get(i);
                        String[] parts = s.split("//");
                        if (parts.length <= 1) continue;
                        boolean enabled = ThemeUtils.enabled;
                        // Only app entries whose parts are tag, then package, get a badge, using
                        // parts[1] as the package.
                        if (!"TAG_APP".equals(parts[0])) continue;
                        RelativeLayout cell = (RelativeLayout) fragment.homeSlots.get(i);
                        if (cell == null) continue;
                        View img = cell.findViewById(R.id.home_app_icon);
                        if (img == null) continue;
                        IconLoader2.updateBadgeForPackage(cell, img, parts[1]);
                    }
                }

        }
    }
}

/*
 * Rebuilds a chip row on RecentSearchFragment from a list of app entries. Mode 0 fills the
 * recent-apps flow and container, and any other mode fills the new-apps flow and container. Both
 * pairs are static fields of the fragment.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class FlowChipsUpdater implements Runnable {

    public final RecentSearchFragment owner;
    public final ArrayList items;
    public final Context context;
    public final int mode;


    public FlowChipsUpdater(RecentSearchFragment owner, ArrayList items, Context context, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
        this.context = context;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                // The container is shown (0) and the flow cleared before the list is checked, so
                // chips from an earlier run never remain. An empty list then hides the container
                // (8, GONE).
                RecentSearchFragment.recentAppsContainer.setVisibility(0);
                RecentSearchFragment.recentAppsFlow.removeAllViews();
                if (items.isEmpty()) {
                    RecentSearchFragment.recentAppsContainer.setVisibility(8);
                    return;
                } else {
                    // Each chip gets its position in the list. Every entry must be an AppEntry3,
                    // or the cast throws.
                    for (int i = 0; i < items.size(); i++) {
                        RecentSearchFragment.addRecentAppView(this.context, (AppEntry3) items.get(i), i, RecentSearchFragment.recentAppsFlow);
                    }
                    return;
                }
            default:
                RecentSearchFragment.newAppsContainer.setVisibility(0);
                RecentSearchFragment.newAppsFlow.removeAllViews();
                if (items.isEmpty()) {
                    RecentSearchFragment.newAppsContainer.setVisibility(8);
                    return;
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        RecentSearchFragment.addRecentAppView(this.context, (AppEntry3) items.get(i), i, RecentSearchFragment.newAppsFlow);
                    }
                    return;
                }
        }
    }
}

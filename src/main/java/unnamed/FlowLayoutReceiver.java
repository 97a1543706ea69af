/*
 * Receives broadcasts for the recent search fragment, with the constructor argument choosing the
 * reaction. Action 0 reapplies the fragment's styles; any other value refreshes badges on both app
 * flows.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nex3z.flowlayout.FlowLayout;

public final class FlowLayoutReceiver extends BroadcastReceiver {
    public final int action;
    public final RecentSearchFragment owner;

    public FlowLayoutReceiver(RecentSearchFragment recentSearchFragment, int i) {
        this.action = i;
        this.owner = recentSearchFragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.action) {
            case 0:
                this.owner.applyStyles();
                break;
            default:
                // Both flows are static fields, so the badge refresh reaches them whichever
                // fragment instance registered this receiver.
                FlowLayout flowLayout = RecentSearchFragment.recentAppsFlow;
                this.owner.getClass();
                RecentSearchFragment.refreshBadges(flowLayout);
                RecentSearchFragment.refreshBadges(RecentSearchFragment.newAppsFlow);
                break;
        }
    }
}

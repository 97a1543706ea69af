/*
 * Broadcast receiver that makes the owning AllAppsFragment reload its app list, with the action
 * code given at construction choosing the behaviour. With action 0 it first refreshes
 * NotificationFlags, then reloads apps, then posts a DispatchRunnable2 to run 500 ms later; any
 * other code only reloads.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public final class ActionReceiver extends BroadcastReceiver {
    public final int action;
    public final AllAppsFragment owner;

    public ActionReceiver(AllAppsFragment allAppsFragment, int i) {
        super();
        this.action = i;
        this.owner = allAppsFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (action) {
            case 0:
                NotificationFlags.refresh(context);
                AllAppsFragment allAppsFragment = this.owner;
                allAppsFragment.getClass();
                allAppsFragment.loadApps();
                new Handler().postDelayed(new DispatchRunnable2(2, this), 500L);
                return;
            default:
                AllAppsFragment allAppsFragment2 = this.owner;
                allAppsFragment2.loadApps();
                return;
        }
    }
}

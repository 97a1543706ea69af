package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Kind 9: on each badge-change broadcast the status bar's unread icons are published again. */
public final class ConfigReceiver extends BroadcastReceiver {
    public final int kind;
    public final Context context;

    public ConfigReceiver(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        NotificationBadgeManager.dispatchBadges(context);
    }
}

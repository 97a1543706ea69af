package unnamed;

import android.content.Context;
import android.content.Intent;

/** The hero page's app slots changed in storage: asks the hero page to load them again. */
public final class DelayedTask4 {
    private DelayedTask4() {
    }

    public static void trigger(Context context) {
        BroadcastHub.getInstance(context).sendBroadcast(new Intent("load_home_apps_again"));
    }
}

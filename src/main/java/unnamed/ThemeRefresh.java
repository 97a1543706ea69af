package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the home screen to reload what it draws from the theme: its widget, its icons and its top
 * bar. Sent after the theme colours changed.
 */
public final class ThemeRefresh {
    private ThemeRefresh() {
    }

    public static void refresh(Context context) {
        BroadcastHub hub = BroadcastHub.getInstance(context);
        hub.sendBroadcast(new Intent("apply_theme_widget"));
        hub.sendBroadcast(new Intent("load_home_icons"));
        hub.sendBroadcast(new Intent("relog_home_top"));
        hub.sendBroadcast(new Intent("main_activity_changes"));
    }
}

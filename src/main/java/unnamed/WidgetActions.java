package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.jarvis.settings.HomeWidgetsActivity;

/**
 * Actions of the holo-globe home widget. performAction is the tap on the dual-time city's block
 * (the one with the swap mark): it opens the home widget settings, where the globe's second city
 * is picked (HomeWidgetsActivity's city row).
 */
public final class WidgetActions {
    private WidgetActions() {
    }

    public static void performAction(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HomeWidgetsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package unnamed;

import android.content.Context;

/** Tells the launcher's screens that app icons or notification badges changed. */
public final class LauncherNotifier {
    private LauncherNotifier() {
    }

    public static void refreshIcons(Context context) {
        ActivityRefresher.refreshIcons(context);
    }

    public static void refreshBadges(Context context) {
        AppUiUtils.notifyBadgesChanged(context);
    }
}

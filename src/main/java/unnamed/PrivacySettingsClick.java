/*
 * Runs one of three actions for the apps privacy settings screen, picked by action. Action 0 opens
 * the locked apps screen, action 1 opens the hidden apps screen, and any other value dismisses the
 * notification badge's new tag and opens the badge settings screen. The activity given at
 * construction is both the launch context and the screen that gets refreshed.
 */
package unnamed;

import android.content.Intent;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.AppsPrivacySettingsActivity;
import zennotec.launcher.jarvis.settings.HiddenAppsActivity;
import zennotec.launcher.jarvis.settings.LockedAppsActivity;
import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;

public final class PrivacySettingsClick implements Runnable {
    public final int action;
    public final AppsPrivacySettingsActivity activity;

    public PrivacySettingsClick(final AppsPrivacySettingsActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    public void run() {
        AppsPrivacySettingsActivity activity = this.activity;
        switch (this.action) {
            case 0:
                final int lockedCode = AppsPrivacySettingsActivity.code;
                activity.getClass();
                activity.startActivity(new Intent(activity, LockedAppsActivity.class));
                break;
            case 1:
                final int hiddenCode = AppsPrivacySettingsActivity.code;
                activity.getClass();
                activity.startActivity(new Intent(activity, HiddenAppsActivity.class));
                break;
            default:
                final int badgeCode = AppsPrivacySettingsActivity.code;
                activity.getClass();
                // apply updates the in-memory preferences at once and writes to disk later. So
                // refreshViews, called right after, sees the flag already set if it reads these
                // preferences. The badge screen starts only after the refresh.
                MyApplication.getPrefs(activity).edit().putBoolean("NOTI_BADGE_SETTINGS_NEW_TAG_DISMISSED", true).apply();
                activity.refreshViews();
                activity.startActivity(new Intent(activity, UnreadNotificationBadge.class));
                break;
        }
    }
}

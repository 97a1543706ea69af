/*
 * Runs one settings row's action on a SettingsPage2, chosen by the integer given at construction.
 * Most actions open another screen from the page's activity. One reruns status checks and shows
 * the premium state in a toast, and one sends the user back to the main screen with a pending flag
 * set.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.icons.IconStudioActivity;
import zennotec.launcher.jarvis.settings.AppsPrivacySettingsActivity;
import zennotec.launcher.jarvis.settings.HomeScreenSettingsActivity;
import zennotec.launcher.jarvis.settings.HomeWidgetsActivity;
import zennotec.launcher.jarvis.settings.ReactorActivity;
import zennotec.launcher.jarvis.settings.SearchSoundSettingsActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.settings.SystemSettingsActivity;
import zennotec.launcher.jarvis.settings.ThemeCatalogActivity;

public final class SettingsRowAction implements Runnable {
    public final int action;
    public final SettingsPage2 instance;

    public SettingsRowAction(SettingsPage2 page, int action) {
        this.action = action;
        this.instance = page;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any action value without its own case, including negatives and values above 10, opens
        // the home widgets screen.
        switch (action) {
            case 0:
                ReactorActivity.start(instance.activity, false);
                return;
            case 1:
                instance.activity.startActivity(new Intent(instance.activity, HomeScreenSettingsActivity.class));
                return;
            case 2:
                instance.activity.startActivity(new Intent(instance.activity, AppsPrivacySettingsActivity.class));
                return;
            case 3:
                instance.activity.startActivity(new Intent(instance.activity, SearchSoundSettingsActivity.class));
                return;
            case 4:
                instance.activity.startActivity(new Intent(instance.activity, SystemSettingsActivity.class));
                return;
            case 5:
                // Version, system and prime status are refreshed first, then isPremium is read for
                // the toast, which stays up for the long duration.
                instance.showVersion();
                instance.refreshSystemStatus();
                instance.refreshPrimeStatus();
                boolean isPremium = ThemeUtils.isPremium(instance.activity);
                Toast.makeText(instance.activity, "Billing check complete!\nisPremium: " + isPremium + "\n(Should be FALSE if refunded)", Toast.LENGTH_LONG).show();
                return;

            case 6:
                instance.activity.startActivity(new Intent(instance.activity, ThemeCatalogActivity.class));
                return;
            case 7: {
                Intent intent = new Intent(instance.activity, IconStudioActivity.class);
                // A non-activity context needs a new task to start an activity
                if (!(instance.activity instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                instance.activity.startActivity(intent);
                return;
            }
            case 8:
                // Unlike the other cases, this starts the activity from the page itself rather
                // than from its activity field.
                instance.startActivity(new Intent(instance.activity, WallpaperContainerActivity.class));
                return;
            case 9:
                // Passes the page, a null argument and "settings_row" as the source to
                // ChitrShowcaseUtil.openChitr.
                ChitrShowcaseUtil.openChitr(instance, null, "settings_row");
                return;
            case 10:
                ColorResolver.setNewTagDismissed(instance.activity, "backgrounds");
                // The "backgrounds" new tag is marked dismissed first, and the static flag is set
                // before the page finishes and MainActivity starts, so it is already true when
                // that launch happens.
                ThemeUtils.openLiveBackgroundPending = true;
                instance.finish();
                instance.startActivity(new Intent(instance.activity, MainActivity.class));
                return;
            default:
                instance.activity.startActivity(new Intent(instance.activity, HomeWidgetsActivity.class));
                return;
        }
    }
}

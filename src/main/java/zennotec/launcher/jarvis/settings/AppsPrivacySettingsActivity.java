package zennotec.launcher.jarvis.settings;

import android.widget.LinearLayout;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import unnamed.AppUiUtils;
import unnamed.BaseSettingsActivity;
import unnamed.PrivacySettingsClick;

/**
 * Apps and privacy settings: locked apps, hidden apps and notification badges. The badge row
 * carries a "new" pill until the badge settings were opened once.
 */
public class AppsPrivacySettingsActivity extends BaseSettingsActivity {
    public static int code;
    public LinearLayout badgeRow;

    @Override
    public final void buildContent() {
        LinearLayout card = createCard();
        addRow(card, getString(R.string.locked_apps_title), getString(R.string.locked_apps_sub),
                new PrivacySettingsClick(this, 0));
        addRow(card, getString(R.string.hidden_apps_title), getString(R.string.hidden_apps_sub),
                new PrivacySettingsClick(this, 1));
        badgeRow = addRow(card, getString(R.string.enable_notification_badges), getString(R.string.badges_row_sub),
                new PrivacySettingsClick(this, 2));
        AppUiUtils.addDividers(card);
    }

    @Override
    public final String getPageTitle() {
        return getString(R.string.sr_group_apps_title);
    }

    @Override
    public final String getPageSubtitle() {
        return getString(R.string.sr_group_apps_caption);
    }

    @Override
    public final void refreshValues() {
        refreshViews();
    }

    public final void refreshViews() {
        if (badgeRow == null) return;
        AppUiUtils.setNewPillVisible(badgeRow,
                !MyApplication.getPrefs(this).getBoolean("NOTI_BADGE_SETTINGS_NEW_TAG_DISMISSED", false));
    }
}

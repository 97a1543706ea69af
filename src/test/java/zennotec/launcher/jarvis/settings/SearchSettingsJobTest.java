package zennotec.launcher.jarvis.settings;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PhoneApps;
import unnamed.RecentSearchFragment;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zennotec.launcher.jarvis.settings.SettingsPath.*;

/**
 * Job 12: Settings → Search and sound; the switches save the keys the search screens read, and the new-apps switch
 * shows or hides that row on the open home at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class SearchSettingsJobTest {

    @Test
    public void searchTogglesSaveTheirKeys() throws Exception {
        PhoneApps.install("com.example.calc", "Calculator", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        SettingsPage2 hub = openHub(home().get());
        SearchSoundSettingsActivity search = open(hub, R.string.sr_group_search_title, SearchSoundSettingsActivity.class);

        LinearLayout newApps = row(search, R.string.show_new_apps);
        LinearLayout recent = row(search, R.string.show_recent_searched_apps);
        LinearLayout web = row(search, R.string.show_auto_correct_suggestions);
        assertFalse(toggle(newApps).isChecked());
        assertTrue(toggle(recent).isChecked());
        assertTrue(toggle(web).isChecked());

        assertEquals(View.GONE, RecentSearchFragment.newAppsContainer.getVisibility());
        newApps.performClick();
        PhoneApps.waitUntil(() -> RecentSearchFragment.newAppsFlow.getChildCount() == 1);
        assertEquals(View.VISIBLE, RecentSearchFragment.newAppsContainer.getVisibility());
        recent.performClick();
        web.performClick();

        assertTrue(toggle(newApps).isChecked());
        assertFalse(toggle(recent).isChecked());
        assertFalse(toggle(web).isChecked());
        assertTrue(prefs().getBoolean("show_new_apps", false));
        assertFalse(prefs().getBoolean("recent_app_search_enabled", true));
        assertFalse(prefs().getBoolean("web_search_suggestions_enabled", true));

        newApps.performClick();
        idle();
        assertEquals(View.GONE, RecentSearchFragment.newAppsContainer.getVisibility());
    }
}

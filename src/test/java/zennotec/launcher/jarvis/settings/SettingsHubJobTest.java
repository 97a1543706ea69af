/*
 * Opens the settings hub from the home gear as an unpaid user and checks that the Prime card, its
 * status text and its upgrade button show. Then each listed row title is tapped in turn, and the
 * activity it starts is compared with the expected screen class, followed by the Prime card
 * opening the paywall.
 */
package zennotec.launcher.jarvis.settings;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.icons.IconStudioActivity;

import static org.junit.Assert.assertEquals;
import static zennotec.launcher.jarvis.settings.SettingsPath.*;

/** The settings hub opened from the home gear; each row opens its screen, the unpaid user sees the Prime card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class SettingsHubJobTest {

    @Test
    public void gearOpensHubWhoseRowsOpenTheirScreens() {
        MainActivity main = home().get();
        SettingsPage2 hub = openHub(main);

        // Unpaid: the Prime card shows, with its button.
        assertEquals(hub.getString(R.string.unlock_all_prime_features),
                hub.primeStatusText.getText().toString());
        // No entitlement was written, so the card and its button must be visible.
        assertEquals(View.VISIBLE, hub.powerLevelCard.getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.btnUpgradePrime).getVisibility());

        // titles and screens are parallel arrays: entry i of one pairs with entry i of the other,
        // so both must keep the same order, and screens must be at least as long as titles, which
        // bounds the loop.
        int[] titles = {R.string.sr_group_home_title, R.string.sr_group_apps_title, R.string.sr_group_search_title,
                R.string.sr_group_system_title, R.string.themes_str, R.string.icon_packs, R.string.wallpapers_title,
                R.string.home_page_widgets, R.string.jarvis_reator};
        Class<?>[] screens = {HomeScreenSettingsActivity.class, AppsPrivacySettingsActivity.class,
                SearchSoundSettingsActivity.class, SystemSettingsActivity.class, ThemeCatalogActivity.class,
                IconStudioActivity.class, WallpaperContainerActivity.class, HomeWidgetsActivity.class,
                ReactorActivity.class};
        for (int i = 0; i < titles.length; i++) {
            // The row title is the failure message, so a wrong mapping names its row; startedBy
            // returns null when a tap starts nothing.
            assertEquals(hub.getString(titles[i]), screens[i].getName(), startedBy(row(hub, titles[i])));
        }

        // The Prime card opens the paywall.
        assertEquals(NewBillingPage.class.getName(), startedBy(hub.powerLevelCard));
    }
}

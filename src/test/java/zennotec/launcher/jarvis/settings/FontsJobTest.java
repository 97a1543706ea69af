/*
 * Settings-hub tests that open FontsActivity through the SettingsPath helpers and check both the
 * preference they write and what the pages show afterwards. In the free case Poppins starts marked
 * and the system-default row carries no crown; tapping it stores "font_0" under "fontselected",
 * moves the mark, and a new visit to home settings shows it as the fonts caption. In the unpaid
 * case the bold row is crowned, its tap starts NewBillingPage, and nothing is saved or marked.
 */
package zennotec.launcher.jarvis.settings;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zennotec.launcher.jarvis.settings.SettingsPath.*;

/** Settings → Home screen → Fonts; a free font is saved as fontselected, the others are Prime's. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class FontsJobTest {

    @Test
    public void freeFontIsSavedAndShownOnHomeSettings() {
        SettingsPage2 hub = openHub(home().get());
        HomeScreenSettingsActivity homeSettings = open(hub, R.string.sr_group_home_title, HomeScreenSettingsActivity.class);
        // With no "fontselected" stored yet, the fonts row is captioned "Poppins".
        assertEquals("Poppins", caption(row(homeSettings, R.string.fonts_str)));
        FontsActivity fonts = open(homeSettings, R.string.fonts_str, FontsActivity.class);
        assertTrue(marked(row(fonts, "Poppins")));

        LinearLayout systemDefault = row(fonts, R.string.fonts_system_default);
        assertFalse(crowned(systemDefault));
        systemDefault.performClick();

        // The system-default choice is saved as "font_0".
        assertEquals("font_0", prefs().getString("fontselected", null));
        assertTrue(marked(row(fonts, R.string.fonts_system_default)));
        assertFalse(marked(row(fonts, "Poppins")));
        // A second visit from the hub builds a new page, so its caption has to come from the saved
        // preference.
        HomeScreenSettingsActivity again = open(hub, R.string.sr_group_home_title, HomeScreenSettingsActivity.class);
        assertEquals(again.getString(R.string.fonts_system_default), caption(row(again, R.string.fonts_str)));
    }

    @Test
    public void nonFreeFontOpensPrimeWhenUnpaid() {
        SettingsPage2 hub = openHub(home().get());
        HomeScreenSettingsActivity homeSettings = open(hub, R.string.sr_group_home_title, HomeScreenSettingsActivity.class);
        FontsActivity fonts = open(homeSettings, R.string.fonts_str, FontsActivity.class);

        LinearLayout bold = row(fonts, R.string.fonts_system_bold);
        assertTrue(crowned(bold));
        // startedBy returns the class name of the activity the row's tap launched.
        assertEquals(NewBillingPage.class.getName(), startedBy(bold));
        assertFalse(prefs().contains("fontselected"));
        assertFalse(marked(row(fonts, R.string.fonts_system_bold)));
    }
}

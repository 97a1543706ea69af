package zennotec.launcher.jarvis.settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zennotec.launcher.jarvis.settings.SettingsPath.*;

/** Settings → Home screen; glow, touch pulse and power saver switches persist and read back on a new visit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class HomeSettingsJobTest {

    @Test
    public void homeTogglesPersist() {
        SettingsPage2 hub = openHub(home().get());
        HomeScreenSettingsActivity homeSettings = open(hub, R.string.sr_group_home_title, HomeScreenSettingsActivity.class);

        assertFalse(toggle(row(homeSettings, R.string.glow_mode_title)).isChecked());
        assertTrue(toggle(row(homeSettings, R.string.touch_pulse_title)).isChecked());
        assertFalse(toggle(row(homeSettings, R.string.power_saver_title)).isChecked());

        row(homeSettings, R.string.glow_mode_title).performClick();
        row(homeSettings, R.string.touch_pulse_title).performClick();
        row(homeSettings, R.string.power_saver_title).performClick();
        idle();

        assertTrue(prefs().getBoolean("glow_mode_on", false));
        assertFalse(prefs().getBoolean("touch_pulse_on", true));
        assertTrue(prefs().getBoolean("power_saver_on", false));
        // The saver turns the animations off and keeps what they were.
        assertFalse(prefs().getBoolean("clockAnim", true));
        assertTrue(prefs().getBoolean("ps_prev_clock_anim", false));

        // The hub's row again: the new page shows the saved states.
        HomeScreenSettingsActivity again = open(hub, R.string.sr_group_home_title, HomeScreenSettingsActivity.class);
        assertTrue(toggle(row(again, R.string.glow_mode_title)).isChecked());
        assertFalse(toggle(row(again, R.string.touch_pulse_title)).isChecked());
        assertTrue(toggle(row(again, R.string.power_saver_title)).isChecked());
    }
}

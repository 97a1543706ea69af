/*
 * Walks from home through the settings hub and System to the About page, using the SettingsPath
 * helpers. It checks the build label and the restore-purchases status, that each link row starts a
 * VIEW intent with its own link, and that the feedback row wraps a mailto SENDTO intent in a
 * chooser.
 */
package zennotec.launcher.jarvis.settings;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.jarvis.settings.SettingsPath.*;

/** Settings → System → About; the build reads free, each row opens its link or the mail chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class AboutJobTest {

    @Test
    public void aboutRowsOpenTheirLinks() {
        SystemSettingsActivity system = open(openHub(home().get()), R.string.sr_group_system_title, SystemSettingsActivity.class);
        OrbitAboutActivity about = open(system, R.string.about_str, OrbitAboutActivity.class);
        assertEquals("free", ((TextView) about.findViewById(R.id.about_build_value)).getText().toString());
        assertEquals(about.getString(R.string.restore_purchases_desc), about.restoreStatus.getText().toString());

        // rows and links are parallel arrays: row i must open links[i], so their orders must
        // match.
        int[] rows = {R.id.about_row_tutorial, R.id.about_row_instagram, R.id.about_row_youtube,
                R.id.about_row_privacy, R.id.about_row_arcticons};
        String[] links = {"https://www.youtube.com/watch?v=demoVideo01", "https://www.instagram.com/launcherteam/",
                "https://www.youtube.com/@launcherchannel", "https://launcher.example/privacypolicy",
                "https://arcticons.com"};
        for (int i = 0; i < rows.length; i++) {
            // Earlier starts are cleared before each click, so the intent read next is the one
            // this row started.
            clearStarted();
            about.findViewById(rows[i]).performClick();
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }

        clearStarted();
        about.findViewById(R.id.about_row_feedback).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual mail intent in its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@launcher.example", mail.getDataString());
    }
}

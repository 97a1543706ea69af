/*
 * Walks hub, then Home screen settings, then Status bar, and checks how the style choice depends
 * on the entitlement. A paid user picks the Jarvis bar directly: no activity starts, style 1 is
 * saved, and the extra option rows appear. An unpaid user sees the Jarvis row crowned, and a tap
 * starts a preview on the home that remembers the previous style. The preview's unlock button
 * opens the paywall without applying, and cancel writes the remembered style back and hides the
 * bar.
 */
package zennotec.launcher.jarvis.settings;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.jarvis.settings.SettingsPath.*;

/** Settings → Home screen → Status bar; status_bar_style, and MiscUtils.isStyleLocked for the unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class StatusBarJobTest {

    /**
     * Each call opens a fresh hub from the given home, so it works for both a new and an already
     * running home.
     */
    private static StatusBarActivity statusBar(MainActivity main) {
        HomeScreenSettingsActivity homeSettings =
                open(openHub(main), R.string.sr_group_home_title, HomeScreenSettingsActivity.class);
        return open(homeSettings, R.string.status_bar_title, StatusBarActivity.class);
    }

    @Test
    public void paidUserChoosesTheJarvisBar() {
        // Written before the home is built, so every screen on the path reads a paid user.
        setPaid();
        StatusBarActivity statusBar = statusBar(home().get());
        // With nothing saved, the system style is the marked choice and the general rows stay
        // hidden.
        assertTrue(marked(row(statusBar, R.string.status_bar_style_system)));
        assertFalse(crowned(row(statusBar, R.string.status_bar_style_jarvis)));
        assertEquals(View.GONE, statusBar.generalRows.getVisibility());

        // Null means the tap started no activity: a paid choice applies in place rather than going
        // home for a preview.
        assertNull(startedBy(row(statusBar, R.string.status_bar_style_jarvis)));
        // Jarvis is saved as 1, and no preview is left active.
        assertEquals(1, prefs().getInt("status_bar_style", -1));
        assertFalse(prefs().getBoolean("status_bar_preview_active", false));
        assertTrue(marked(row(statusBar, R.string.status_bar_style_jarvis)));
        assertEquals(View.VISIBLE, statusBar.generalRows.getVisibility());
        assertEquals(View.VISIBLE, statusBar.indicatorRows.getVisibility());
    }

    @Test
    public void unpaidUserOnlyTriesTheJarvisBarOnHome() {
        ActivityController<MainActivity> home = home();
        StatusBarActivity statusBar = statusBar(home.get());
        LinearLayout jarvis = row(statusBar, R.string.status_bar_style_jarvis);
        assertTrue(crowned(jarvis));
        assertFalse(crowned(row(statusBar, R.string.status_bar_style_system)));

        // A locked style is tried on at home.
        clearStarted();
        // For the unpaid user this tap starts a preview instead of saving.
        jarvis.performClick();
        idle();
        assertTrue(prefs().getBoolean("status_bar_preview_active", false));
        // The preview remembers the style in force before it, 0 for the system bar; cancel below
        // writes that same 0 back to status_bar_style.
        assertEquals(0, prefs().getInt("status_bar_preview_saved_style", -1));
        // The return to the home is started by the status bar screen, so its own shadow holds the
        // intent.
        Intent back = shadowOf(statusBar).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Feeds that intent to the running home so it shows the preview bar, as a real return to
        // the launcher would.
        home.pause().newIntent(back).resume();
        idle();

        MainActivity main = home.get();
        View bar = main.findViewById(R.id.status_bar_preview_container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        TextView apply = main.findViewById(R.id.status_bar_preview_apply);
        assertNotNull(apply);
        assertEquals(main.getString(R.string.status_bar_preview_unlock), apply.getText().toString());

        // Unlock opens the paywall and applies nothing; cancel restores the system bar.
        assertEquals(NewBillingPage.class.getName(), startedBy(apply));
        // Opening the paywall alone does not end the preview; it stays active until cancel.
        assertTrue(prefs().getBoolean("status_bar_preview_active", false));
        main.findViewById(R.id.status_bar_preview_cancel).performClick();
        idle();
        assertEquals(0, prefs().getInt("status_bar_style", -1));
        assertFalse(prefs().getBoolean("status_bar_preview_active", false));
        // Cancel both restores style 0 and hides the preview bar.
        assertEquals(View.GONE, bar.getVisibility());
    }
}

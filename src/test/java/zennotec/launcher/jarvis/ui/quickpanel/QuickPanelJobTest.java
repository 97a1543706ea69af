/*
 * Covers the two ways into the launcher's settings screens from home: the quick panel opened by an
 * edge swipe, and the quick settings sheet opened by a long press on the hero page. PhoneApps
 * starts home and performs the gestures, and each check reads the intent the tapped screen
 * started.
 */
package zennotec.launcher.jarvis.ui.quickpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.PhoneApps;
import zennotec.launcher.jarvis.settings.PageManagerActivity;
import zennotec.launcher.jarvis.settings.QuickSettingsActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;

/**
 * An edge swipe on the last home page opens the quick panel, whose Page manager row opens the page
 * manager; a long press on the hero page opens the quick settings sheet, whose gear opens the settings hub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class QuickPanelJobTest {

    @After
    public void closeHome() {
        // Tears down the home that PhoneApps.startHome() opened, so each test starts from a fresh
        // one.
        PhoneApps.closeHome();
    }

    @Test
    public void edgeSwipeOpensTheQuickPanelAndItsPageManagerRow() {
        MainActivity activity = PhoneApps.startHome();
        EdgeQuickPanelLayout panel = PhoneApps.openQuickPanel(activity);
        // panelOpen is the panel's own open flag, checked next to the panel view's visibility.
        assertTrue("the panel is open", panel.panelOpen);
        assertEquals(View.VISIBLE, panel.quickPanel.getVisibility());

        activity.findViewById(R.id.qpPageManager).performClick();
        // Runs the click's posted work so the page manager intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PageManagerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void longPressOnTheHeroOpensQuickSettings() {
        MainActivity activity = PhoneApps.startHome();
        // The hero is the fragment of the pager's current page.
        View hero = activity.pagerAdapter.getFragment(MainActivity.viewPager.getCurrentItem()).getView();
        // On blank space below the hero's buttons.
        View content = hero.findViewById(R.id.home_hero_content);
        // Presses at the content's horizontal centre and 80% of its height for 800 ms, longer than
        // Android's default 500 ms long-press timeout.
        PhoneApps.press(content, content.getWidth() / 2f, content.getHeight() * 0.8f, 800);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the long press opens a screen", next);
        assertEquals(QuickSettingsActivity.class.getName(), next.getComponent().getClassName());

        // Builds the sheet from the intent the long press started, so it gets the same extras.
        QuickSettingsActivity sheet = Robolectric.buildActivity(QuickSettingsActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.settings_gear).performClick();
        Intent settings = shadowOf(sheet).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(SettingsPage2.class.getName(), settings.getComponent().getClassName());
    }
}

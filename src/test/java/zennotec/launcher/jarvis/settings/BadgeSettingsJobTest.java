/*
 * Drives the notification badge screen through three cases. A non-Prime user's switch and colour
 * pick open the paywall and save nothing. A Prime user's choices are saved. A Prime user without
 * listener access gets a setup warning instead. Setup marks onboarding done, resets the badge
 * preferences and grants listener access. openBadgeScreen() reaches the screen by following each
 * recorded intent from home through settings, and NotificationListenerJobTest reuses it along with
 * grantListenerAccess().
 */
package zennotec.launcher.jarvis.settings;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PhoneApps;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The badge settings screen; badges and their looks are for Prime users only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class BadgeSettingsJobTest {
    /**
     * The app's shared preferences, read after each click to see what was saved.
     */
    private SharedPreferences prefs;

    @Before
    public void phoneWithListenerAccess() {
        Application app = RuntimeEnvironment.getApplication();
        prefs = MyApplication.getPrefs(app);
        // A phone past the first-run onboarding (its end opens Settings on its own).
        prefs.edit().putBoolean("onboarding_completed", true).putBoolean("intro_showcase_shown_v1", true)
                .putBoolean("jarvis_prime", false).putString("NOTI_ON_OFF", "off")
                .remove("NOTI_BADGE_COLOR_PRESET").commit();
        // Access is granted by default; the third test takes it away again.
        grantListenerAccess();
    }

    @Test
    public void unpaidBadgesStayOffAndTheirLooksOpenThePaywall() throws Exception {
        UnreadNotificationBadge screen = openBadgeScreen();

        screen.onOffSwitch.performClick();
        // The paywall opens instead of badges turning on, and the stored value stays off.
        assertEquals(NewBillingPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("off", prefs.getString("NOTI_ON_OFF", "off"));

        clickOption(screen, R.string.badge_color_classic_red);
        // The setup removed the preset key, so color1 here is the getString default; the check
        // shows only that no other preset was saved.
        assertEquals("color1", prefs.getString("NOTI_BADGE_COLOR_PRESET", "color1"));
        Intent paywall = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewBillingPage.class.getName(), paywall.getComponent().getClassName());
        assertEquals("color1", prefs.getString("NOTI_BADGE_COLOR_PRESET", "color1"));
    }

    @Test
    public void aPrimeUserTurnsBadgesOnAndPicksTheirColour() throws Exception {
        // Prime is set before the badge screen is opened.
        prefs.edit().putBoolean("jarvis_prime", true).commit();
        UnreadNotificationBadge screen = openBadgeScreen();

        screen.onOffSwitch.performClick();
        assertEquals("on", prefs.getString("NOTI_ON_OFF", "off"));
        clickOption(screen, R.string.badge_color_classic_red);
        assertEquals("classic_red", prefs.getString("NOTI_BADGE_COLOR_PRESET", "color1"));
    }

    @Test
    public void withoutListenerAccessBadgesStayOffAndGrantOpensTheAccessPage() throws Exception {
        prefs.edit().putBoolean("jarvis_prime", true).commit();
        // An empty listener list takes away the access granted in setup.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", "");
        UnreadNotificationBadge screen = openBadgeScreen();

        screen.onOffSwitch.performClick();
        // The switch must fall back to unchecked, with the warning card shown in its place.
        assertFalse(screen.onOffSwitch.isChecked());
        assertEquals(View.VISIBLE, screen.setupWarningCard.getVisibility());
        assertEquals("off", prefs.getString("NOTI_ON_OFF", "off"));

        // Cleared so the next intent read is the one the grant button starts.
        shadowOf(screen).clearNextStartedActivities();
        screen.grantAccessButton.performClick();
        // The expected action is the detail-settings page for one listener.
        assertEquals("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
    }

    /**
     * Writes this app's listener component, flattened, as the only entry of the secure setting
     * that these tests use for listener access.
     */
    public static void grantListenerAccess() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, JarvisNotificationListenerService.class).flattenToString());
    }

    /** Home, the settings gear, "Apps and privacy", "Notification badges". */
    public static UnreadNotificationBadge openBadgeScreen() throws Exception {
        // Robolectric does not launch started activities, so each step builds the next activity
        // from the intent the last click recorded. It idles the looper and lays the screen out
        // before finding the next row by its label.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, MainActivity.class);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.settings_gear).performClick();
        SettingsPage2 settings = Robolectric.buildActivity(SettingsPage2.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneApps.layout(settings);
        PhoneApps.clickable(PhoneApps.find(settings.getWindow().getDecorView(), settings.getString(R.string.sr_group_apps_title))).performClick();
        AppsPrivacySettingsActivity apps = Robolectric.buildActivity(AppsPrivacySettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneApps.layout(apps);
        PhoneApps.clickable(PhoneApps.find(apps.getWindow().getDecorView(), apps.getString(R.string.enable_notification_badges))).performClick();
        UnreadNotificationBadge screen = Robolectric.buildActivity(UnreadNotificationBadge.class,
                shadowOf(apps).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Lays the screen out and clears earlier starts. It then clicks the option with the given
     * label inside badgeColorOptions and idles the looper, so callers can read the saved
     * preference and any started intent.
     */
    private static void clickOption(UnreadNotificationBadge screen, int label) {
        PhoneApps.layout(screen);
        shadowOf(screen).clearNextStartedActivities();
        PhoneApps.clickable(PhoneApps.find(screen.badgeColorOptions, screen.getString(label))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

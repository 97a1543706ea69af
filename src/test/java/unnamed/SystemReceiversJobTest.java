/*
 * Sends battery and ringer broadcasts through the Robolectric application and checks the home
 * widgets' texts after each one, idling the main looper 500 ms so receivers and view updates run.
 * Before each test, setUp resets the static PageConfigManager instance and the onboarding flag and
 * marks the intro and onboarding done in "Mypref", so startHome lands on a plain hero page. The
 * info-widget test then goes on to the ringer popup: it picks Normal, and it opens the sound
 * settings row.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's battery and ringer broadcasts reach the home widgets (BatteryLevelReceiver of MainActivity
 * for the clock widget, the info widget's receivers for battery and ringer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class SystemReceiversJobTest {
    /**
     * The Robolectric application, which receives every broadcast and preference write in these
     * tests.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static state survives between tests in one JVM, so the page manager instance and the
        // onboarding flag are reset before each start.
        PageConfigManager.instance = null;
        MainActivity.onboardingActive = false;
        app.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit()
                .putBoolean("intro_showcase_shown_v1", true).putBoolean("onboarding_completed", true).commit();
    }

    private HomeFragment startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        idle();
        // The pager's current page is cast to HomeFragment, so this works only while the hero page
        // is the one shown at start.
        return (HomeFragment) activity.pagerAdapter.getFragment(MainActivity.viewPager.getCurrentItem());
    }

    private static void idle() {
        // A fixed 500 ms of looper time lets queued receivers and posted view updates run before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void sendBattery(int level, int status) {
        // With EXTRA_SCALE at 100 the level is already a percent: level 57 should read as "57%".
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        idle();
    }

    @Test
    public void batteryBroadcastUpdatesTheClockWidgetMeter() {
        startHome();
        sendBattery(57, BatteryManager.BATTERY_STATUS_CHARGING);
        // The expected text is built from the battery_str resource plus the percent, so the check
        // follows the app's string, not a hard-coded label.
        assertEquals(app.getString(R.string.battery_str) + " 57%", TimeWeatherWidget.batteryPercentText.getText().toString());
        sendBattery(12, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(app.getString(R.string.battery_str) + " 12%", TimeWeatherWidget.batteryPercentText.getText().toString());
    }

    @Test
    public void infoWidgetFollowsBatteryAndRingerBroadcasts() {
        // The widget choice is written before start, so the hero page builds the info widget in
        // place of the clock widget.
        app.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putString("home_widget", "info_widget").commit();
        HomeFragment hero = startHome();
        // The info widget is expected as the first fragment in the hero page's widget list.
        StatusWidgetFragment info = (StatusWidgetFragment) hero.widgetFragments.get(0);
        assertTrue(info.isAdded());

        sendBattery(21, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("21%", info.batteryPercentText.getText().toString());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The mode is set on AudioManager before the broadcast, so the widget shows silent whether
        // it reads the extra or the service.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_SILENT));
        idle();
        assertEquals(app.getString(R.string.sound_prefix) + app.getString(R.string.silent_text),
                info.ringerText.getText().toString());

        // The user taps the ringer row and picks Normal in its popup: silent goes to normal.
        info.ringerContainer.performClick();
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RadioButton normal = popup.getContentView().findViewById(R.id.radio_ringer);
        // Normal starts unchecked because the ringer is silent at this point.
        assertFalse(normal.isChecked());
        normal.performClick();
        idle();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Picking a mode should both change the ringer and dismiss the popup.
        assertFalse(popup.isShowing());
        assertEquals(app.getString(R.string.sound_prefix) + app.getString(R.string.normal_text),
                info.ringerText.getText().toString());

        // Its "Sound settings" row opens the phone's sound settings.
        info.ringerContainer.performClick();
        idle();
        // Earlier starts are cleared, so the next read returns the intent from the sound settings
        // row.
        shadowOf(info.requireActivity()).clearNextStartedActivities();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ringer_sound_settings).performClick();
        // The row starts an intent with the system's sound settings action.
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(info.requireActivity()).getNextStartedActivity().getAction());
    }
}

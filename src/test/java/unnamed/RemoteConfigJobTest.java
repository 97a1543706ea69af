package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.assistant.AssistantActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Remote Config's assistant kill switch. With assistant_enabled set to false (no Remote Config server here,
 * so the value enters through the served client's defaults, which the switch reads like a fetched value), the
 * assistant opened from the hero core goes offline and shows the offline notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class RemoteConfigJobTest {

    @Before
    public void freshConfig() {
        AssistantRemoteConfig.remoteConfig = null;
        AssistantRemoteConfig.remoteConfigUnavailable = false;
    }

    /** The config client outlives the test (FirebaseApp is process-wide): the switch goes back on for other tests. */
    @After
    public void switchBackOn() {
        FirebaseRemoteConfig config = AssistantRemoteConfig.getRemoteConfig();
        if (config != null) {
            Map<String, Object> values = new HashMap<>();
            values.put("assistant_enabled", true);
            settle(config.setDefaultsAsync(values));
        }
        AssistantRemoteConfig.remoteConfig = null;
        AssistantRemoteConfig.remoteConfigUnavailable = false;
    }

    private static void settle(com.google.android.gms.tasks.Task<?> task) {
        long end = System.currentTimeMillis() + 5_000;
        while (!task.isComplete() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Test
    public void killSwitchTakesTheAssistantOffline() throws Exception {
        FirebaseRemoteConfig config = AssistantRemoteConfig.getRemoteConfig();
        assertNotNull(config);
        // The shipped defaults land first (the switch is on), then the console's value: off.
        waitFor(() -> config.getValue("assistant_free_daily_limit").getSource() == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT);
        assertTrue(AssistantRemoteConfig.isAssistantEnabled());
        Map<String, Object> values = new HashMap<>();
        values.put("assistant_enabled", false);
        values.put("assistant_notice_message", "Jarvis is resting for maintenance.");
        // The shipped defaults are written in the background too; the console's value must land after them.
        // The app's start may still have a write of the shipped defaults in flight: the value must stay off for a while.
        waitFor(() -> {
            if (AssistantRemoteConfig.isAssistantEnabled()) settle(config.setDefaultsAsync(values));
            if (AssistantRemoteConfig.isAssistantEnabled()) return false;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return !AssistantRemoteConfig.isAssistantEnabled();
        });
        assertFalse(AssistantRemoteConfig.isAssistantEnabled());

        Context app = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        HomeFragment.jarvisIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(main).getNextStartedActivity();
        // The first-run tour may have opened the settings hub before; the tap's activity comes last.
        while (started != null && !AssistantActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("assistant started", started);
        AssistantActivity assistant = Robolectric.buildActivity(AssistantActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(assistant.getString(R.string.as_status_offline),
                ((TextView) assistant.findViewById(R.id.as_status)).getText().toString());
        assertEquals(assistant.getString(R.string.as_hint_offline),
                ((TextView) assistant.findViewById(R.id.as_hint)).getText().toString());
        assertEquals(View.GONE, assistant.findViewById(R.id.as_quota).getVisibility());
        boolean said = false;
        for (ChatMessage m : assistant.messages) said |= "Jarvis is resting for maintenance.".equals(m.text);
        assertTrue("the console's notice is in the thread", said);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertTrue(notice.isShowing());
        assertFalse(assistant.isFinishing());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}

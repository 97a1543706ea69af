/*
 * Opens the chrono page by tapping the home screen's clock, then checks its alarms button against
 * the package manager. When an activity is registered for the show-alarms action, the tap starts
 * that action; when none is registered, nothing starts.
 */
package zennotec.launcher.jarvis.chrono;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.AlarmClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import zennotec.launcher.jarvis.BgJobPath;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tapping the hero clock opens the chrono page; its alarms button opens the phone's clock app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ChronoPageJobTest {

    /** Home -> tap the clock -> (after its fade) the chrono page. */
    private static ChronoPageActivity openChrono() {
        MainActivity home = BgJobPath.home().get();
        home.findViewById(R.id.time_lay).performClick();
        // One second of looper time covers the clock's fade before the chrono page is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ChronoPageActivity chrono = BgJobPath.follow(ChronoPageActivity.class);
        // The static isStarted flag confirms that the page really went through its start.
        assertTrue(ChronoPageActivity.isStarted);
        return chrono;
    }

    @Test
    public void alarmsButtonOpensTheClockApp() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ShadowPackageManager spm = shadowOf(pm);
        ComponentName clock = new ComponentName("com.example.deskclock", "com.example.deskclock.AlarmsActivity");
        spm.addActivityIfNotPresent(clock);
        // Implicit activity intents resolve only through filters that carry CATEGORY_DEFAULT, so
        // the filter needs that category for the alarms intent to match.
        IntentFilter alarms = new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS);
        alarms.addCategory(Intent.CATEGORY_DEFAULT);
        spm.addIntentFilterForActivity(clock, alarms);

        ChronoPageActivity chrono = openChrono();
        chrono.findViewById(R.id.chrono_alarms).performClick();
        BgJobPath.idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, next.getAction());
    }

    @Test
    public void alarmsButtonDoesNothingWithoutAClockApp() {
        ChronoPageActivity chrono = openChrono();
        chrono.findViewById(R.id.chrono_alarms).performClick();
        BgJobPath.idle();
        // No activity handles the action here, so the tap must start nothing and the queue stays
        // empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

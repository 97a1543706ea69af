/*
 * Drives the live background screen along the user's own path: home starts, the quick panel opens
 * the settings hub, the hub's row hands back to home, and home then starts LiveBackgroundActivity.
 * One test turns on the "jarvis_prime" preference first and checks that selecting and applying the
 * pulse rings card writes into LiveBackgroundManager and asks the system picker for the app's
 * wallpaper service. The other leaves the flag off and checks that the same card opens the billing
 * page instead. Frames are paused before each test so that idling the main looper can finish.
 */
package zennotec.launcher.jarvis;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

import unnamed.LiveBackgroundManager;

import zennotec.launcher.jarvis.livebg.JarvisBackgroundWallpaperService;
import zennotec.launcher.jarvis.settings.SettingsPage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings -> Live background; a card is picked and applied into jarvis_live_bg; locked styles stay locked unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class LiveBackgroundJobTest {

    /**
     * The card index is found by name in modeNames, so reordering the modes keeps these tests on
     * the same style; a missing name gives -1 and the array accesses below fail.
     */
    private static final int PULSE_RINGS = Arrays.asList(LiveBackgroundActivity.modeNames).indexOf("pulse rings");

    /** The style previews animate without end; frames then come only when a test lets time pass, not inside idle(). */
    @Before
    public void pauseFrames() {
        // With frames paused, the endless preview animations stop queuing work, so
        // BgJobPath.idle() can return.
        ShadowChoreographer.setPaused(true);
    }

    /** Home -> quick panel Settings -> "Live background" -> (home reopens it) the style list. */
    private static LiveBackgroundActivity openLiveBackgrounds() {
        ActivityController<MainActivity> home = BgJobPath.home();
        SettingsPage2 hub = BgJobPath.settingsHub(home.get());
        BgJobPath.tapRow(hub, hub.getString(R.string.background_str));
        // The hub does not start the style list itself: it starts MainActivity and finishes, and
        // the list appears only after home receives that intent.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(hub.isFinishing());
        // The hub's intent is replayed into the running home through pause, newIntent and resume,
        // the way a running activity gets a new intent; home then starts LiveBackgroundActivity,
        // which follow picks up.
        home.pause().newIntent(back).resume();
        BgJobPath.idle();
        return BgJobPath.follow(LiveBackgroundActivity.class);
    }

    @Test
    public void paidUserSetsPulseRingsAsTheLiveBackground() {
        Context app = RuntimeEnvironment.getApplication();
        // commit rather than apply, so the flag is already written when the screen reads it.
        app.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putBoolean("jarvis_prime", true).commit();
        LiveBackgroundActivity screen = openLiveBackgrounds();

        // The first tap only selects the card; the card's preview, with its apply button, is used
        // after that.
        screen.cardFrames[PULSE_RINGS].performClick();
        BgJobPath.idle();
        assertEquals(PULSE_RINGS, screen.selectedIndex);
        screen.previews[PULSE_RINGS].applyButton.performClick();
        BgJobPath.idle();

        LiveBackgroundManager store = LiveBackgroundManager.getInstance(screen);
        // After apply the manager holds style 4 and mode 1, and CHANGE_LIVE_WALLPAPER is started
        // with JarvisBackgroundWallpaperService as the component extra.
        assertEquals(4, store.getBgStyle());
        assertEquals(1, store.getBgMode());
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        assertEquals(new ComponentName(app, JarvisBackgroundWallpaperService.class),
                picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // activeMode and the badge text show that the screen marks the applied card as active.
        assertEquals(4, screen.activeMode);
        assertEquals(screen.getString(R.string.active_label), screen.badges[PULSE_RINGS].getText().toString());
    }

    @Test
    public void unpaidUserTappingALockedStyleGetsThePaywall() {
        LiveBackgroundActivity screen = openLiveBackgrounds();
        // Without the prime flag the card already shows the prime label before any tap.
        assertEquals(screen.getString(R.string.prime_label), screen.badges[PULSE_RINGS].getText().toString());

        screen.cardFrames[PULSE_RINGS].performClick();
        BgJobPath.idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewBillingPage.class.getName(), next.getComponent().getClassName());
        // No preview is built for the locked card, and the stored style is still 2, not the 4 that
        // the paid apply writes.
        assertNull(screen.previews[PULSE_RINGS]);
        assertEquals(2, LiveBackgroundManager.getInstance(screen).getBgStyle());
    }
}

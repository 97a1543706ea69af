/*
 * Starts home, opens the settings hub from the settings_2 view, then taps the hub's powerLevelCard
 * to reach NewBillingPage. It polls until the page shows the billing failure text, checks that the
 * plans and purchase button stay shut, runs restore until its "none found" toast, and closes the
 * page. The local follow helper reads the next start from the launching activity's own shadow and
 * asserts its class, then builds that activity from the same intent.
 */
package zennotec.launcher.jarvis;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.BillingManager;
import zennotec.launcher.jarvis.settings.SettingsPage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Prime paywall, opened from the settings hub's Unlock card. No store answers here: the page says the
 * plans are unavailable, keeps the purchase button shut, a restore finds nothing, and the user stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class PaywallJobTest {

    /**
     * Without this reset a manager left from an earlier test, with its state, would serve this
     * one.
     */
    @Before
    public void freshBilling() {
        // The billing manager is a process-wide singleton; each test starts from a new app.
        BillingManager.instance = null;
    }

    @Test
    public void unlockOpensPaywallThatStaysUnpaidWithoutAStore() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.settings_2).performClick();
        // A full second of looper time lets delayed work after the tap run before the hub's start
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SettingsPage2 hub = follow(main, SettingsPage2.class);
        hub.powerLevelCard.performClick();
        NewBillingPage page = follow(hub, NewBillingPage.class);

        // The page lists 8 module tiles whether or not a store answers.
        assertEquals(8, page.moduleGrid.getChildCount());
        String failed = page.getString(R.string.billing_failed);
        // Billing answers can come from other threads, so the loop advances the looper 100 ms and
        // sleeps 50 ms of real time, for up to 10 seconds; the assertion after it then reports the
        // text actually shown.
        long end = System.currentTimeMillis() + 10_000;
        while (!failed.contentEquals(page.ctaButton.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(failed, page.ctaButton.getText().toString());
        assertFalse(page.ctaButton.isEnabled());
        assertEquals(View.GONE, page.plansRow.getVisibility());
        assertEquals(View.GONE, page.processing.getVisibility());
        assertEquals(page.getString(R.string.paywall_plans_unavailable), page.planTagline.getText().toString());

        page.restoreButton.performClick();
        // The checking toast is read right after the click with no idle, so the page shows it
        // directly in the click handler.
        assertEquals(page.getString(R.string.paywall_restore_checking), ShadowToast.getTextOfLatestToast());
        String none = page.getString(R.string.paywall_restore_none);
        end = System.currentTimeMillis() + 10_000;
        // Same polling as above, this time until the latest toast says no purchase was found.
        while (!none.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(none, ShadowToast.getTextOfLatestToast());
        // The prime flag stays false and the page stays open after a failed restore.
        assertFalse(app.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("jarvis_prime", false));
        assertFalse(page.isFinishing());

        page.closeButton.performClick();
        // isFinishing is true straight after the click, without an idle, so close finishes the
        // page directly.
        assertTrue(page.isFinishing());
    }

    /**
     * Reads only starts made by from, so a start by another activity is not picked up; a missing
     * start fails the null check before the class check. Unlike BgJobPath.follow it leaves the
     * rest of the queue in place.
     */
    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}

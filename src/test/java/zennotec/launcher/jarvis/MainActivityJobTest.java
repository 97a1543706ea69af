/*
 * Each test sets its preferences, starts home through startHome and then drives the pager, sheets,
 * dialogs and raw touches, checking the pager position, the preferences and the intents home
 * starts. setUp clears PageConfigManager.instance and MainActivity.onboardingActive because both
 * are static and would otherwise carry over between tests in the same process. installActivity
 * registers other apps in Robolectric's package manager, so that the default-home check and the
 * lock companion check can find them. MainActivity.viewPager is static as well and is read
 * straight from the class.
 */
package zennotec.launcher.jarvis;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.HomeFragment;
import unnamed.PageConfigManager;
import unnamed.ScreenLockHelper;
import zennotec.launcher.jarvis.homepage.HomeGridLayout;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.settings.SettingsPage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home pager, default-home prompt, onboarding and double-tap lock: MainActivity started
 * with a HOME intent as the phone starts it, then driven by the user's touches and the phone's intents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class MainActivityJobTest {
    /**
     * app and prefs are shared by the helpers; controller always holds the most recently started
     * home, so a test can send it intents or destroy it.
     */
    private Application app;
    private SharedPreferences prefs;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        // The page list is read once per process; a new test is a new phone.
        PageConfigManager.instance = null;
        MainActivity.onboardingActive = false;
    }

    private Intent homeIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, MainActivity.class);
    }

    private MainActivity startHome() {
        // setup runs create, start, resume and visible; the idle after it runs work home posted,
        // such as showing the default-home sheet.
        controller = Robolectric.buildActivity(MainActivity.class, homeIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void onboarded() {
        // Setting both flags makes startHome skip the first-start onboarding, which only
        // firstStartRunsOnboardingUntilTheUserClosesIt leaves unset.
        prefs.edit().putBoolean("intro_showcase_shown_v1", true).putBoolean("onboarding_completed", true).commit();
    }

    private void installActivity(String pkg, String cls, String category) {
        ComponentName component = new ComponentName(pkg, cls);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        // Home filters also get CATEGORY_DEFAULT, as launchers declare it, so a lookup limited to
        // default activities still finds the other launcher.
        if (Intent.CATEGORY_HOME.equals(category)) filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * idleFor moves the looper clock forward, so delayed posts such as animations and the
     * onboarding delay run; a plain idle runs only what is due now.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void homePagerShowsConfiguredPagesAndHomeReturnsToLanding() {
        onboarded();
        // Four pages: WIDGETS, HOME, JARVIS, HOME. The JARVIS page at index 2 is expected to be
        // the landing page and a HomeFragment, while the HOME pages at 1 and 3 are
        // JarvisHomeFragment.
        prefs.edit().putString("page_configs_json", "{\"schemaVersion\":1,\"pages\":["
                + "{\"id\":\"w\",\"type\":\"WIDGETS\",\"displayName\":\"Widgets\"},"
                + "{\"id\":\"work\",\"type\":\"HOME\",\"displayName\":\"Work\"},"
                + "{\"id\":\"hero\",\"type\":\"JARVIS\",\"displayName\":\"Hero\"},"
                + "{\"id\":\"play\",\"type\":\"HOME\",\"displayName\":\"Play\"}]}").commit();
        MainActivity activity = startHome();

        assertEquals(4, activity.pagerAdapter.getItemCount());
        assertEquals("the hero page is the landing page", 2, MainActivity.viewPager.getCurrentItem());
        assertTrue(activity.pagerAdapter.getFragment(2) instanceof HomeFragment);
        assertTrue(activity.pagerAdapter.getFragment(1) instanceof JarvisHomeFragment);

        // The user goes to the "Play" page and pulls up the app drawer; HOME closes it and goes back to the hero.
        MainActivity.viewPager.setCurrentItem(3, false);
        idleFor(100);
        assertTrue(activity.pagerAdapter.getFragment(3) instanceof JarvisHomeFragment);
        ScreenLockHelper.expandSheet();
        idleFor(500);
        assertFalse(ScreenLockHelper.isSheetCollapsed());

        // A HOME intent to the running activity is what the home button sends; home must collapse
        // the drawer and return to index 2.
        controller.newIntent(homeIntent());
        idleFor(500);
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, ScreenLockHelper.allAppsSheet.getState());
    }

    @Test
    public void defaultHomePromptOffersHomeSettingsAndNeverAskStopsIt() {
        onboarded();
        // Another launcher is the phone's home app.
        installActivity("com.other.launcher", "com.other.launcher.Home", Intent.CATEGORY_HOME);
        MainActivity activity = startHome();

        // getLatestDialog returns the newest dialog shown in this test, here the sheet that the
        // other launcher triggered.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("the default-home sheet shows", sheet);
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.defaultHomeSetNow).performClick();
        idleFor(300);
        assertFalse(sheet.isShowing());
        assertEquals("android.settings.HOME_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        // On the next prompt the user ticks "don't ask again".
        assertFalse(prefs.getBoolean("default_home_never_ask", false));
        // Home is destroyed so that the second startHome builds a new activity, which checks again
        // whether to prompt.
        controller.pause().stop().destroy();
        // Seven hours later (the prompt waits six hours between asks) home starts again.
        prefs.edit().putLong("default_home_last_prompt", System.currentTimeMillis() - Duration.ofHours(7).toMillis()).commit();
        startHome();
        Dialog again = ShadowDialog.getLatestDialog();
        // Comparing with the first sheet proves that a new dialog was shown, not the old one still
        // being open.
        assertTrue(again != sheet && again.isShowing());
        // The don't-ask row is ticked before Cancel, and the never-ask preference must be true
        // once the sheet closes.
        again.findViewById(R.id.defaultHomeDontAskRow).performClick();
        again.findViewById(R.id.defaultHomeCancel).performClick();
        idleFor(300);
        assertFalse(again.isShowing());
        assertTrue(prefs.getBoolean("default_home_never_ask", false));
    }

    @Test
    public void firstStartRunsOnboardingUntilTheUserClosesIt() {
        // No onboarded() call here, so this is a first start: the intro flag is set at once, and
        // the overlay is running by 1600 ms.
        MainActivity activity = startHome();
        assertTrue(prefs.getBoolean("intro_showcase_shown_v1", false));
        idleFor(1600);
        assertTrue("the onboarding runs", MainActivity.onboardingActive);

        activity.onboardingClose.performClick();
        idleFor(500);
        assertFalse(MainActivity.onboardingActive);
        assertEquals(View.GONE, activity.onboardingOverlay.getVisibility());
        assertTrue(prefs.getBoolean("onboarding_completed", false));

        // The next start of home shows no onboarding.
        controller.pause().stop().destroy();
        MainActivity next = startHome();
        // Waiting 2000 ms covers the 1600 ms that the first start needed, so a missing overlay is
        // not just a late one.
        idleFor(2000);
        assertFalse(MainActivity.onboardingActive);
        assertEquals(View.GONE, next.onboardingOverlay.getVisibility());
    }

    @Test
    public void doubleTapOnEmptyHomeSpaceLocksThroughTheCompanionOnly() {
        onboarded();
        app.getSharedPreferences("screen_lock_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("double_tap_to_lock", true).commit();
        MainActivity activity = startHome();
        // The user swipes to the first home grid page, right of the hero.
        int gridPage = PageConfigManager.getInstance(activity).indexOfPinnedType(4);
        MainActivity.viewPager.setCurrentItem(gridPage, false);
        idleFor(500);
        HomeGridLayout grid = BgJobPath.find(activity.pagerAdapter.getFragment(gridPage).getView(), HomeGridLayout.class);
        assertNotNull(grid);
        // Drains every start recorded so far, so the null check after the first double tap sees
        // only starts caused by that tap.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        // Without the companion app a double tap does nothing.
        doubleTap(activity, grid);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The companion is registered with CATEGORY_DEFAULT, and the 1000 ms wait lets home's
        // delayed work run before the second double tap.
        installActivity("com.zennotec.screenlock", "com.zennotec.screenlock.LockActivity", Intent.CATEGORY_DEFAULT);
        idleFor(1000);
        doubleTap(activity, grid);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertNotNull("the double tap asks the companion to lock", lock);
        assertEquals("com.zennotec.screenlock.action.LOCK", lock.getAction());
        assertEquals("com.zennotec.screenlock", lock.getComponent().getPackageName());
        // Besides the action and package, home names itself through the source_package extra.
        assertEquals(app.getPackageName(), lock.getStringExtra("source_package"));
    }

    /**
     * Sends two down/up pairs 150 ms apart, each held 50 ms, in window coordinates, at the grid's
     * horizontal centre and 5 px above its bottom edge. For a grid at (0, 200) sized 800 by 1000
     * that gives x 400 and y 1195. The events go through dispatchTouchEvent, so normal touch
     * routing applies; they are recycled after use, and the final idle runs whatever the taps
     * posted, such as the lock start.
     */
    private static void doubleTap(MainActivity activity, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            long down = t + i * 150;
            MotionEvent d = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
            activity.dispatchTouchEvent(d);
            MotionEvent u = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
            activity.dispatchTouchEvent(u);
            d.recycle();
            u.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

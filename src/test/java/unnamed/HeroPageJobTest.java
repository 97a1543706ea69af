/*
 * Robolectric tests that start the launcher as the home screen and touch the hero page as a user
 * would. They check which screen each button or gesture opens through the application's queue of
 * started activities. startHome resets shared state before each test and drains that queue, so
 * each check sees only what the test's own touch started. Time moves only through idleFor, in 50
 * ms steps with frames paused. tap sends a touch to one view in its own coordinates, while
 * tapInWindow and swipe go through the activity in window coordinates, so whatever lies on top
 * receives them.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import github.chenupt.dragtoplayout.DragTopLayout;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;
import zennotec.launcher.jarvis.news.NewsActivity;
import zennotec.launcher.jarvis.settings.QuickSettingsActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.weather.WeatherPageActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hero page (HomeFragment, the landing page): its buttons and its gestures, touched as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class HeroPageJobTest {
    /**
     * Set anew in startHome before every test: the application, the controller used later to send
     * a new home intent, the started activity and its hero fragment.
     */
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment hero;

    @Before
    public void startHome() {
        app = RuntimeEnvironment.getApplication();
        // Frames follow the looper clock: the touch pulse's endless animator (ended only in onDraw, which
        // Robolectric never calls) would otherwise push the clock on forever inside one idle().
        ShadowChoreographer.setPaused(true);
        // The page config's static instance is cleared and the intro and onboarding flags are
        // marked done, so each test gets a fresh home with nothing shown over it.
        PageConfigManager.instance = null;
        MainActivity.onboardingActive = false;
        app.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit()
                .putBoolean("intro_showcase_shown_v1", true).putBoolean("onboarding_completed", true).commit();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, MainActivity.class);
        // A MAIN intent with the HOME category starts the activity the way the platform launches a
        // launcher, and setup runs it through to resumed.
        controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Another 500 ms of frames lets the first page settle before the hero fragment is read
        // from the pager's current item.
        idleFor(500);
        hero = (HomeFragment) activity.pagerAdapter.getFragment(MainActivity.viewPager.getCurrentItem());
        assertNotNull("home lands on the hero page", hero);
        // Pops every activity started so far, so nextStarted only sees starts the test's own
        // touches cause.
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    /** Lets time pass in 50 ms jumps, running what is due after each (one frame per jump). */
    private static void idleFor(long ms) {
        // 500 ms runs ten steps; a time that is not a multiple of 50 rounds up, so 120 ms runs
        // three steps, or 150 ms.
        for (long done = 0; done < ms; done += 50) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // The up comes 60 ms after the down, well short of a long press, at the view's own centre,
        // so views covering it are bypassed; the 100 ms idle lets the click run.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        idleFor(100);
    }

    private Class<?> nextStarted(long waitMs) {
        // Waits first, since some screens open only after an animation. An intent with no
        // component gives null, which fails any class comparison.
        idleFor(waitMs);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("a screen is opened", next);
        return next.getComponent() == null ? null : classOf(next.getComponent());
    }

    private static Class<?> classOf(ComponentName c) {
        try {
            // A class that cannot be loaded fails the test as an AssertionError rather than a
            // checked exception.
            return Class.forName(c.getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void heroButtonsOpenTheirTools() throws Exception {
        // Torch: a phone with a flash camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        tap(HomeFragment.utilIcon1);
        assertEquals(app.getString(R.string.flash_on), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(View.VISIBLE, HomeFragment.glowView.getVisibility());
        tap(HomeFragment.utilIcon1);
        assertEquals(app.getString(R.string.flash_off), ShadowToast.getTextOfLatestToast());
        assertTrue(!shadowOf(cameras).getTorchMode("0"));

        // Dialer: the hero dialer opens over the page.
        tap(HomeFragment.utilIcon2);
        // The dialer opens with an animation, so 800 ms pass before it is checked as a visible
        // child of the main layout and as the current dialer instance.
        idleFor(800);
        assertNotNull(hero.heroDialer);
        assertEquals(HomeFragment.mahaMainLayout, hero.heroDialer.getParent());
        assertEquals(View.VISIBLE, hero.heroDialer.getVisibility());
        assertTrue(hero.heroDialer == HeroDialerView.currentInstance.get());
        hero.heroDialer.hideDialer();
        idleFor(800);

        tap(HomeFragment.utilIcon3);
        assertEquals(NewsActivity.class, nextStarted(100));
        tap(HomeFragment.utilIcon4);
        assertEquals(MediaWidgetActivity.class, nextStarted(100));

        // The core opens the assistant once the page has faded.
        HomeFragment.jarvisIcon.performClick();
        // The core's click opens the assistant only after the page fades, so 600 ms are allowed.
        assertEquals(AssistantActivity.class, nextStarted(600));

        // The clock widget: the time ring opens the chrono page, the weather corner the weather page.
        assertNotNull(TimeWeatherWidget.timeLayout);
        TimeWeatherWidget.timeLayout.performClick();
        assertEquals(ChronoPageActivity.class, nextStarted(600));
        TimeWeatherWidget.weatherLayout.performClick();
        assertEquals(WeatherPageActivity.class, nextStarted(600));
    }

    @Test
    public void heroGesturesLockOpenQuickSettingsDrawerAndSearch() {
        View page = HomeFragment.swipeCatcher;
        int[] at = new int[2];
        page.getLocationInWindow(at);
        // x is the page's horizontal centre in window coordinates, the same space the activity's
        // touches use.
        float x = at[0] + page.getWidth() / 2f;
        // Empty hero space: between the widget (a pager, which takes the touches on it) and the ring's top slot.
        int[] widget = new int[2];
        int[] slot = new int[2];
        hero.widgetPager.getLocationInWindow(widget);
        hero.homeSlots.get(0).getLocationInWindow(slot);
        // Midway between the widget's bottom and the top slot's top: a widget ending at 600 px and
        // a slot starting at 700 px give 650.
        float top = (widget[1] + hero.widgetPager.getHeight() + slot[1]) / 2f;
        float bottom = at[1] + page.getHeight() * 0.75f;

        // Double tap on empty hero space, with double-tap lock on and the companion lock app installed.
        app.getSharedPreferences("screen_lock_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("double_tap_to_lock", true).commit();
        // Double-tap lock needs both the preference and an activity in the lock app's package for
        // the lock intent to resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.zennotec.screenlock", "com.zennotec.screenlock.LockActivity"));
        long t = SystemClock.uptimeMillis();
        // The loop runs twice, with downs at t and t + 150, each lifted 50 ms later. The lock
        // intent is read with no idle in between, so it must be started during the touches
        // themselves.
        for (long down = t; down <= t + 150; down += 150) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, top, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, top, 0));
        }
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertNotNull("a double tap on the hero page locks", lock);
        assertEquals("com.zennotec.screenlock.action.LOCK", lock.getAction());
        idleFor(1000);

        // Long-press on empty space: quick settings.
        t = SystemClock.uptimeMillis();
        // The finger stays down 100 ms past the long-press timeout, then lifts at the current
        // clock time, so the long press fires before the up.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, top, 0));
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        activity.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, top, 0));
        assertEquals(QuickSettingsActivity.class, nextStarted(100));

        // Swipe up: the app drawer.
        swipe(x, bottom, top);
        idleFor(600);
        // The drawer sheet must be expanded, then it is collapsed and given time to settle before
        // the next gesture.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, ScreenLockHelper.allAppsSheet.getState());
        ScreenLockHelper.collapseSheet();
        idleFor(600);

        // Swipe down: the search panel above the pages.
        swipe(x, top, bottom);
        idleFor(800);
        assertEquals(DragTopLayout.DragState.EXPANDED, HomeFragment.dragTopLayout.getState());
    }

    @Test
    public void cornerSlotsComeBackToTheirPlacesWhenTheSearchPanelCloses() {
        int[][] placed = new int[4][2];
        // Slots 11 to 14 are the corner slots; their window positions are recorded before the
        // panel opens, to compare after it closes.
        for (int i = 0; i < 4; i++) hero.homeSlots.get(11 + i).getLocationInWindow(placed[i]);
        View page = HomeFragment.swipeCatcher;
        int[] at = new int[2];
        int[] widget = new int[2];
        int[] ringTop = new int[2];
        page.getLocationInWindow(at);
        hero.widgetPager.getLocationInWindow(widget);
        hero.homeSlots.get(0).getLocationInWindow(ringTop);
        int widgetBottom = widget[1] + hero.widgetPager.getHeight();

        // A swipe down on empty hero space opens the search panel; HOME closes it.
        float x = at[0] + page.getWidth() / 2f;
        swipe(x, (widgetBottom + ringTop[1]) / 2f, at[1] + page.getHeight() * 0.75f);
        idleFor(800);
        assertEquals(DragTopLayout.DragState.EXPANDED, HomeFragment.dragTopLayout.getState());
        // A new home intent, as a HOME press delivers to a running launcher, must collapse the
        // search panel.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, MainActivity.class));
        idleFor(800);
        assertEquals(DragTopLayout.DragState.COLLAPSED, HomeFragment.dragTopLayout.getState());

        for (int i = 0; i < 4; i++) {
            View slot = hero.homeSlots.get(11 + i);
            int[] now = new int[2];
            slot.getLocationInWindow(now);
            assertArrayEquals("corner slot " + i + " is back in its place", placed[i], now);
            // At a side of the page, below the widget.
            float centre = now[0] + slot.getWidth() / 2f - at[0];
            assertTrue(centre < page.getWidth() / 4f || centre > page.getWidth() * 3 / 4f);
            assertTrue("corner slot " + i + " is clear of the widget", now[1] >= widgetBottom);
        }
    }

    @Test
    public void everySlotTakesItsOwnTapAndTheGearOpensSettings() {
        // Fresh home, the slots empty: the gear beside the home text opens the settings.
        View gear = activity.findViewById(R.id.settings_gear);
        // The gear is tapped through the window before any slot is filled, so an empty slot must
        // not catch that touch.
        tapInWindow(gear);
        assertEquals(SettingsPage2.class, nextStarted(100));

        // An app in each of the 15 slots.
        java.util.ArrayList<String> entries = new java.util.ArrayList<>();
        for (int i = 0; i < 15; i++) {
            String pkg = "com.example.slot" + i;
            PhoneApps.install(pkg, "Slot " + i, android.content.pm.ApplicationInfo.CATEGORY_UNDEFINED);
            // Each entry has the form TAG_APP//package//package.MainActivity; the list is saved
            // under home_array_new and the slots are reloaded from it.
            entries.add("TAG_APP//" + pkg + "//" + pkg + ".MainActivity");
        }
        new PreferenceStore(activity, 2).putList("home_array_new", entries);
        hero.reloadHomeSlots();
        idleFor(500);
        for (int i = 0; i < 15; i++) {
            // A delta of 0 demands exactly full opacity, so a slot still showing an empty or
            // fading icon fails.
            assertEquals("slot " + i + " shows its app icon opaque", 1f,
                    hero.homeSlots.get(i).findViewById(R.id.home_app_icon).getAlpha(), 0f);
        }
        android.graphics.Rect[] slots = new android.graphics.Rect[15];
        for (int i = 0; i < 15; i++) slots[i] = boundsInWindow(hero.homeSlots.get(i));
        // Each pair is checked once, 105 pairs for 15 slots, and every slot is also checked
        // against the home text and the gear.
        for (int i = 0; i < 15; i++) {
            for (int j = i + 1; j < 15; j++) {
                assertTrue("slots " + i + " and " + j + " overlap", !android.graphics.Rect.intersects(slots[i], slots[j]));
            }
            assertTrue("slot " + i + " covers the home text", !android.graphics.Rect.intersects(slots[i], boundsInWindow(activity.findViewById(R.id.home_jarvis_text))));
            assertTrue("slot " + i + " covers the gear", !android.graphics.Rect.intersects(slots[i], boundsInWindow(gear)));
        }
        for (int i = 0; i < 15; i++) {
            // Each icon is tapped through the window, 600 ms let its launch run, and the started
            // app's package must match that slot.
            tapInWindow(hero.homeSlots.get(i).findViewById(R.id.home_app_icon));
            idleFor(600);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull("slot " + i + " starts an app", started);
            assertEquals("com.example.slot" + i, started.getComponent().getPackageName());
        }
        // With every slot filled, the gear must still take its own tap.
        tapInWindow(gear);
        assertEquals(SettingsPage2.class, nextStarted(100));
    }

    private static android.graphics.Rect boundsInWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The window location plus the view's size gives its rectangle in the coordinates touches
        // are dispatched in.
        return new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** Taps the centre of v as the user does, through the activity, so that whatever lies on top takes it. */
    private void tapInWindow(View v) {
        android.graphics.Rect r = boundsInWindow(v);
        long t = SystemClock.uptimeMillis();
        // The exact float centre is used, so a view with an odd pixel size is still hit in its
        // middle.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        idleFor(100);
    }

    private void swipe(float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Eight moves 12 ms apart, each an eighth of the way, so 800 to 400 steps by 50 px. The up
        // lands at 100 ms, with no idle between events.
        for (int i = 1; i <= 8; i++) {
            float y = fromY + (toY - fromY) * i / 8f;
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 12, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }
}

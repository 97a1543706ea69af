/*
 * Drives the home screen under Robolectric as a user would: three apps are installed through
 * PhoneApps out of alphabetical order, home is started, and an upward drag on the hero page's
 * swipe catcher opens the drawer. The drawer is read through the recycler's visible children,
 * keeping only the three test names, and a row is found by its name label and then walked up to
 * the view that takes touches. PhoneApps closes home after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.PhoneApps;

/**
 * Swipe up on the hero page opens the app drawer, which lists the launcher apps A-Z; a tap on an
 * app starts its launch intent, a long press opens its app menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class AppDrawerJobTest {

    @After
    public void closeHome() {
        PhoneApps.closeHome();
    }

    private MainActivity openDrawer() throws Exception {
        PhoneApps.install("com.example.zulu", "Zulu Radio");
        PhoneApps.install("com.example.alpha", "Alpha Notes");
        PhoneApps.install("com.example.mango", "Mango Mail");
        MainActivity activity = PhoneApps.startHome();
        // The hero page is whichever fragment the pager currently shows; its swipe catcher
        // receives the drag.
        View hero = activity.pagerAdapter.getFragment(MainActivity.viewPager.getCurrentItem()).getView();
        View catcher = hero.findViewById(R.id.home_swipe_catcher);
        float x = catcher.getWidth() / 2f;
        // An upward swipe down the catcher's centre line from 80% to 30% of its height: on an
        // 800-pixel catcher, y 640 to 240.
        PhoneApps.drag(catcher, x, catcher.getHeight() * 0.8f, x, catcher.getHeight() * 0.3f);
        // Advances the main looper's clock by a second so the callbacks the swipe posted run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Waits until all three test names are laid out in the drawer before any test reads it.
        PhoneApps.waitFor(() -> drawerApps().size() >= 3);
        return activity;
    }

    @Test
    public void swipeUpOpensTheDrawerWithTheAppsAtoZ() throws Exception {
        openDrawer();
        // The sheet must have settled fully open, not merely started moving.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, ScreenLockHelper.allAppsSheet.getState());
        List<String> names = new ArrayList<>();
        // Names are lower-cased so the check ignores how the drawer capitalises them; their order
        // is the on-screen order drawerApps returns.
        for (TextView name : drawerApps()) names.add(name.getText().toString().toLowerCase());
        assertEquals(List.of("alpha notes", "mango mail", "zulu radio"), names);
    }

    @Test
    public void tapLaunchesTheAppAndLongPressOpensItsMenu() throws Exception {
        openDrawer();
        View mango = row("Mango Mail");
        // A 40 ms press is far below the long-press timeout, so it counts as a tap.
        PhoneApps.press(mango, 40);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the tap starts the app", started);
        // The launch must name the app's package and a MainActivity class inside it.
        assertEquals(new ComponentName("com.example.mango", "com.example.mango.MainActivity"), started.getComponent());

        // Holding 200 ms past the system long-press timeout makes this a long press.
        PhoneApps.press(row("Alpha Notes"), ViewConfiguration.getLongPressTimeout() + 200);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the app menu shows", menu != null && menu.isShowing());
        assertNotNull("headed by the app", PhoneApps.findText(menu.getContentView(), "Alpha Notes"));
        // The tap's intent was already taken from the queue, so null here means the long press
        // started nothing.
        assertNull("a long press launches nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The app name views the drawer shows, top to bottom. */
    private static List<TextView> drawerApps() {
        List<TextView> names = new ArrayList<>();
        // Before the drawer exists the recycler is null; the empty list lets waitFor keep polling.
        if (AllAppsFragment.recyclerView == null) return names;
        for (int i = 0; i < AllAppsFragment.recyclerView.getChildCount(); i++) {
            TextView name = AllAppsFragment.recyclerView.getChildAt(i).findViewById(R.id.app_name);
            // Only the three test apps count, matched ignoring case, so any other app the drawer
            // lists is left out.
            if (name != null && name.getText().toString().matches("(?i)alpha notes|mango mail|zulu radio")) names.add(name);
        }
        return names;
    }

    /** The touch row of the app named name. */
    private static View row(String name) {
        for (TextView label : drawerApps()) {
            if (label.getText().toString().equalsIgnoreCase(name)) {
                // Climbs from the name label through its parents to the view with id single_list;
                // the loop relies on every label sitting inside such a row.
                View row = label;
                while (row.getId() != R.id.single_list) row = (View) row.getParent();
                return row;
            }
        }
        // Fails the test naming the missing app instead of returning null.
        throw new AssertionError("no drawer row for " + name);
    }
}

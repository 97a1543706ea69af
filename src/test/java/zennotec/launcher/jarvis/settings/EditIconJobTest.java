/*
 * Robolectric tests that walk the drawer's long-press menu into EditIconActivity, pick a swatch
 * and press Apply, then read the "jarvis_icon_colors" preferences and IconColorStore. Each test
 * first writes the "jarvis_prime" flag and then calls openEditorAndPick, which installs a fake
 * app, starts home, swipes up to the drawer, long-presses the app's row, taps "Edit app icon",
 * builds the editor from the captured intent and clicks the first grid cell whose tag passes the
 * predicate. The @Before clears the IconColorStore singleton and the @After closes home, so
 * neither carries over between tests. Prime runs expect the colour and its explicit flag stored
 * and the editor finishing; the unpaid run expects NewBillingPage, no stored keys and the editor
 * left open.
 */
package zennotec.launcher.jarvis.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.function.IntPredicate;

import unnamed.AllAppsFragment;
import unnamed.IconColorStore;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.PhoneApps;

/**
 * Drawer, long press on an app, "Edit app icon", pick an accent, Apply. Prime users get the colour stored
 * for the app in IconColorStore; unpaid users are sent to the paywall and nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class EditIconJobTest {
    /**
     * Package given to PhoneApps.install; the stored keys are "color_" and "explicit_" followed by
     * this name.
     */
    private static final String PKG = "com.example.alpha";
    /**
     * Must equal the tag of one grid cell; otherwise picked stays null and the check after the
     * picking loop fails.
     */
    private static final int ACCENT = 0xFF4EA8DE;
    private Application app;

    @Before
    public void freshStore() {
        // Used both for the preference files and for the application shadow that records started
        // activities and popups.
        app = RuntimeEnvironment.getApplication();
        // The store is a process-wide singleton; each test's application gets its own.
        IconColorStore.instance = null;
    }

    @After
    public void closeHome() {
        // Closes the home started by PhoneApps.startHome so the next test starts from a new one.
        PhoneApps.closeHome();
    }

    @Test
    public void aPrimeUserRecoloursTheAppIcon() throws Exception {
        // commit writes synchronously, so the flag is in place before the editor is built and
        // reads it.
        MyApplication.getPrefs(app).edit().putBoolean("jarvis_prime", true).commit();
        EditIconActivity editor = openEditorAndPickAccent();
        // For a Prime user the premium pill is hidden before Apply is pressed.
        assertEquals(View.GONE, editor.premiumPill.getVisibility());

        editor.applyButton.performClick();
        // Runs the main-thread tasks that Apply posts, so the stores below are written before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences colors = app.getSharedPreferences("jarvis_icon_colors", Context.MODE_PRIVATE);
        // The -1 default makes a missing key fail the check instead of passing silently.
        assertEquals(ACCENT, colors.getInt("color_" + PKG, -1));
        assertTrue(colors.getBoolean("explicit_" + PKG, false));
        assertTrue(IconColorStore.getInstance(app).hasExplicitColor(PKG));
        assertTrue("the editor closes", editor.isFinishing());
    }

    @Test
    public void aPrimeUserPicksWhiteAndItIsStoredNotTakenForTheThemeDefault() throws Exception {
        MyApplication.getPrefs(app).edit().putBoolean("jarvis_prime", true).commit();
        // Matches a white or near-white swatch: each of the red, green and blue channels must be
        // above 250.
        EditIconActivity editor = openEditorAndPick(c -> Color.red(c) > 250 && Color.green(c) > 250 && Color.blue(c) > 250);
        // Choosing white must not switch on the theme-default check.
        assertEquals(View.GONE, editor.themeDefaultCheck.getVisibility());

        editor.applyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences colors = app.getSharedPreferences("jarvis_icon_colors", Context.MODE_PRIVATE);
        // Only presence is tested here; the exact stored value is compared with
        // editor.selectedColor on the next line.
        assertTrue("white is stored for the app", colors.contains("color_" + PKG));
        assertEquals(editor.selectedColor, IconColorStore.getInstance(app).getColor(PKG));
        assertTrue(IconColorStore.getInstance(app).hasExplicitColor(PKG));
    }

    @Test
    public void unpaidApplyOpensThePaywallAndStoresNothing() throws Exception {
        MyApplication.getPrefs(app).edit().putBoolean("jarvis_prime", false).commit();
        EditIconActivity editor = openEditorAndPickAccent();
        // An unpaid user sees the premium pill before pressing Apply.
        assertEquals(View.VISIBLE, editor.premiumPill.getVisibility());

        editor.applyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The paywall is launched from the editor, so its shadow is queried rather than the
        // application's.
        Intent paywall = shadowOf(editor).getNextStartedActivity();
        assertNotNull("Apply opens the paywall", paywall);
        assertEquals(NewBillingPage.class.getName(), paywall.getComponent().getClassName());
        SharedPreferences colors = app.getSharedPreferences("jarvis_icon_colors", Context.MODE_PRIVATE);
        assertFalse(colors.contains("color_" + PKG));
        assertFalse(colors.contains("explicit_" + PKG));
        // The editor stays open so that the user can come back from the paywall to it.
        assertFalse("the editor stays open", editor.isFinishing());
    }

    private EditIconActivity openEditorAndPickAccent() throws Exception {
        // Matches only the exact ACCENT swatch.
        return openEditorAndPick(c -> c == ACCENT);
    }

    /** Home, swipe up to the drawer, long press "Alpha Notes", "Edit app icon", then tap the swatch whose colour passes. */
    private EditIconActivity openEditorAndPick(IntPredicate swatch) throws Exception {
        PhoneApps.install(PKG, "Alpha Notes");
        MainActivity home = PhoneApps.startHome();
        // The swipe catcher sits in the fragment of the pager's current page on the home activity.
        View catcher = home.pagerAdapter.getFragment(MainActivity.viewPager.getCurrentItem()).getView()
                .findViewById(R.id.home_swipe_catcher);
        float x = catcher.getWidth() / 2f;
        // The drag runs from 80% down to 30% of the catcher's height, an upward swipe that opens
        // the drawer.
        PhoneApps.drag(catcher, x, catcher.getHeight() * 0.8f, x, catcher.getHeight() * 0.3f);
        // Lets the drawer's transition run for a second of simulated time before the row is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        PhoneApps.waitFor(() -> drawerRow() != null);
        assertNotNull("the drawer lists the app", drawerRow());

        // Long press: the menu opens once the finger has been held for the long-press timeout. The finger lifts
        // and the entry is tapped as soon as it shows (the menu closes itself after 2.5 s, and Robolectric's clock
        // moves on in jumps while the app's background loaders run).
        View row = drawerRow();
        // The same down time is used for both events so that DOWN and UP form a single gesture.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // One main-thread task at a time, so that the menu's own auto-dismiss can't run in the same step.
        for (int i = 0; i < 2000 && !menuShows(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        // UP is dispatched only after the menu shows, so the press has lasted past the long-press
        // timeout and is not taken for a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue("the app menu shows", menu != null && menu.isShowing());
        assertNotNull("headed by the app", PhoneApps.findText(menu.getContentView(), "Alpha Notes"));
        PhoneApps.clickRow(PhoneApps.findText(menu.getContentView(), "Edit app icon"));
        // The editor is launched through the application, so its intent is read from the
        // application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the menu entry opens the icon editor", started);
        assertEquals(EditIconActivity.class.getName(), started.getComponent().getClassName());

        // The captured intent is handed to the controller so its extras reach the editor; setup
        // runs create, start and resume.
        EditIconActivity editor = Robolectric.buildActivity(EditIconActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PKG, editor.packageNameView.getText().toString());
        // sourceItems fills in asynchronously; the swatch grid is read only once it is not empty.
        PhoneApps.waitFor(() -> !editor.sourceItems.isEmpty());
        Integer picked = null;
        // Stops at the first cell whose tag passes, so with several near-white swatches only the
        // earliest in grid order is clicked.
        for (int i = 0; i < editor.colorGrid.getChildCount() && picked == null; i++) {
            View cell = editor.colorGrid.getChildAt(i);
            if (swatch.test((Integer) cell.getTag())) {
                picked = (Integer) cell.getTag();
                cell.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The click must have made the cell's tag the editor's selectedColor.
        assertEquals(picked, Integer.valueOf(editor.selectedColor));
        return editor;
    }

    private boolean menuShows() {
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // The latest popup counts only while it is still showing, so a menu that dismissed itself
        // reads as false.
        return menu != null && menu.isShowing();
    }

    /** The drawer's touch row of "Alpha Notes", or null while it isn't listed. */
    private static View drawerRow() {
        // The drawer's static list is null until the drawer fragment has built its views.
        if (AllAppsFragment.recyclerView == null) return null;
        for (int i = 0; i < AllAppsFragment.recyclerView.getChildCount(); i++) {
            TextView name = AllAppsFragment.recyclerView.getChildAt(i).findViewById(R.id.app_name);
            // The match ignores case, so a label such as "ALPHA NOTES" is also found.
            if (name != null && name.getText().toString().equalsIgnoreCase("Alpha Notes")) {
                View row = name;
                while (row.getId() != R.id.single_list) row = (View) row.getParent();
                return row;
            }
        }
        return null;
    }
}

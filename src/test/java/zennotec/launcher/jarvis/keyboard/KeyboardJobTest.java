/*
 * Drives the Jarvis keyboard settings screen the way a user reaches it: home's settings_2 button,
 * SettingsPage2's search group row, then the keyboard row of SearchSoundSettingsActivity. Each hop
 * goes through follow(), which builds the activity the previous one started and returns its
 * controller so a test can drive its lifecycle. One test switches the keyboard on, types through
 * touches at the centres of its placed keys, then changes the layout while the keyboard is shown.
 * The other taps the HUD skin while unpaid, sets the Prime flag, and restarts the screen. Rows are
 * found by title id and text, then climbed to their clickable parent.
 */
package zennotec.launcher.jarvis.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.KeyboardTheme;
import unnamed.PlacedKey;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.SearchSoundSettingsActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings -> Search and sound -> Jarvis keyboard. Switched on, the in-app keyboard comes up on the sample field
 * and its keys type into it; a pro skin is only previewed while unpaid and is saved once Prime.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class KeyboardJobTest {

    @Test
    public void switchedOnTheKeyboardTypesIntoTheField() {
        JarvisKeyboardActivity kb = openKeyboardSettings().get();
        SharedPreferences prefs = kb.getSharedPreferences("jarvis_keyboard_prefs", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("jarvis_keyboard_enabled", false));
        assertNull(kb.samplePopup);

        ((ViewGroup) kb.findViewById(R.id.keyboard_enable_card)).getChildAt(0).performClick();
        idle();
        assertTrue(prefs.getBoolean("jarvis_keyboard_enabled", false));
        assertNotNull(kb.samplePopup);

        kb.sampleField.performClick();
        idle();
        // Measures and lays out the whole window at the screen's pixel size; the height assertion
        // and key bounds used below read the laid-out keyboard view.
        layout(kb);
        JarvisKeyboardView keys = kb.samplePopup.keyboardView;
        assertTrue(kb.samplePopup.shown);
        assertEquals(View.VISIBLE, keys.getVisibility());
        assertTrue(keys.getHeight() > 0);
        // press() matches labels ignoring case and taps the key's centre, a down and an up 50 ms
        // apart.
        press(keys, "h");
        press(keys, "i");
        // Lowercased before comparing, so the case the keys typed in does not matter.
        assertEquals("hi", kb.sampleField.getText().toString().toLowerCase());

        // Switched to QWERTZ while shown (same rows, same height): a tap where "y" was types "z".
        PlacedKey y = null;
        // Keeps the QWERTY y key with its bounds from before the switch; the tap below replays
        // that position on the new layout.
        for (PlacedKey k : keys.placedKeys) if ("y".equalsIgnoreCase(k.definition.label)) y = k;
        rowTitled(kb, R.id.keyboard_row_title, "QWERTZ").performClick();
        idle();
        long t = SystemClock.uptimeMillis();
        keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, y.bounds.centerX(), y.bounds.centerY(), 0));
        keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, y.bounds.centerX(), y.bounds.centerY(), 0));
        idle();
        assertEquals("hiz", kb.sampleField.getText().toString().toLowerCase());
    }

    @Test
    public void proSkinIsOnlyPreviewedUntilPrime() {
        ActivityController<JarvisKeyboardActivity> ctl = openKeyboardSettings();
        JarvisKeyboardActivity kb = ctl.get();
        SharedPreferences prefs = kb.getSharedPreferences("jarvis_keyboard_prefs", Context.MODE_PRIVATE);
        LinearLayout hud = skinRow(kb, "HUD");
        assertEquals(View.VISIBLE, hud.findViewById(R.id.keyboard_row_crown).getVisibility());

        hud.performClick();
        idle();
        // Still unset after the tap: while unpaid the skin is only shown, as selectedSkin being
        // HUD confirms.
        assertNull(prefs.getString("jarvis_keyboard_skin", null));
        assertEquals(KeyboardTheme.HUD, kb.selectedSkin);

        // Bought Prime meanwhile (as BillingManager saves it) and came back: the previewed skin is kept.
        kb.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putBoolean("jarvis_prime", true).commit();
        // Leaving and coming back via pause, stop, restart, start and resume makes the activity
        // read the Prime flag again, and the previewed skin is then saved as hud.
        ctl.pause().stop().restart().start().resume();
        idle();
        assertEquals("hud", prefs.getString("jarvis_keyboard_skin", null));
        assertEquals(View.GONE, skinRow(kb, "HUD").findViewById(R.id.keyboard_row_crown).getVisibility());
    }

    private static ActivityController<JarvisKeyboardActivity> openKeyboardSettings() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        idle();
        // Each call takes one started intent off the queue, so the empty loop drains them;
        // follow() then sees only what the settings tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what home itself started on the way up is not the job's screen
        }
        main.findViewById(R.id.settings_2).performClick();
        // Advances the clock a full second rather than only running ready tasks, so work the tap
        // posted with a delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SettingsPage2 hub = follow(main, SettingsPage2.class).get();
        rowTitled(hub, R.id.ds_row_title, hub.getString(R.string.sr_group_search_title)).performClick();
        idle();
        SearchSoundSettingsActivity search = follow(hub, SearchSoundSettingsActivity.class).get();
        rowTitled(search, R.id.ds_row_title, search.getString(R.string.keyboard_row_title)).performClick();
        idle();
        return follow(search, JarvisKeyboardActivity.class);
    }

    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> ctl = Robolectric.buildActivity(type, next).setup();
        idle();
        return ctl;
    }

    private static LinearLayout skinRow(JarvisKeyboardActivity kb, String label) {
        return (LinearLayout) rowTitled(kb, R.id.keyboard_row_title, label);
    }

    /** The clickable row holding the title view that reads {@code title}. */
    private static View rowTitled(Activity a, int titleId, String title) {
        // The title may sit at any depth; the loop climbs parents until one has a click listener
        // and has no stop of its own before the root.
        View t = find(a.getWindow().getDecorView(), titleId, title);
        assertNotNull("row " + title, t);
        View row = t;
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        return row;
    }

    /**
     * Depth-first in child order; both the id and the text must match, so the same text under
     * another id is skipped.
     */
    private static View find(View v, int id, String text) {
        if (v.getId() == id && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), id, text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static void press(JarvisKeyboardView keys, String label) {
        for (PlacedKey k : keys.placedKeys) {
            if (label.equalsIgnoreCase(k.definition.label)) {
                long t = SystemClock.uptimeMillis();
                float x = k.bounds.centerX(), y = k.bounds.centerY();
                keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        // Reached when no placed key has the label, so a layout missing a key fails with its name.
        throw new AssertionError("no key " + label);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * EXACTLY specs at the display's pixel width and height, then layout at the origin, give every
     * view in the window its size.
     */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        int w = a.getResources().getDisplayMetrics().widthPixels;
        int h = a.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }
}

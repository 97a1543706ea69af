/*
 * Covers Settings → System with two flows. The clock sheet switches the stored time_12_24 flag to
 * 24-hour, and reopening the screen shows the new caption. The reset row asks for a typed word: a
 * wrong word only shows a hint toast, while the right word clears prefs and saved page files but
 * keeps the purchase flag, starts the home again and kills the process. confirmReset and find
 * drive the reset dialog by walking its view tree.
 */
package zennotec.launcher.jarvis.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.jarvis.settings.SettingsPath.*;

/** Settings → System; the 12/24h sheet saves time_12_24, the typed reset wipes the launcher (ForwardingCallback.resetLauncher). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class SystemSettingsJobTest {

    /**
     * A fresh home and hub on each call, then the System row.
     */
    private static SystemSettingsActivity system() {
        return open(openHub(home().get()), R.string.sr_group_system_title, SystemSettingsActivity.class);
    }

    @Test
    public void clockFormatSheetSavesTheChoice() {
        SettingsPage2 hub = openHub(home().get());
        SystemSettingsActivity system = open(hub, R.string.sr_group_system_title, SystemSettingsActivity.class);
        // Robolectric's locale default is 12-hour.
        assertEquals(system.getString(R.string.time_format_12h), caption(row(system, R.string.time_format_title)));

        row(system, R.string.time_format_title).performClick();
        idle();
        // The time format sheet is the latest dialog; its 12-hour check shows before any choice.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.check_12h).getVisibility());
        sheet.findViewById(R.id.row_24h).performClick();
        idle();

        // The default passed is true, so a false result proves false was actually written.
        assertFalse(prefs().getBoolean("time_12_24", true));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.check_24h).getVisibility());
        // Reopening from the same hub checks that the caption is rebuilt from what was stored.
        SystemSettingsActivity again = open(hub, R.string.sr_group_system_title, SystemSettingsActivity.class);
        assertEquals(again.getString(R.string.time_format_24h), caption(row(again, R.string.time_format_title)));
    }

    @Test
    public void resetNeedsTheTypedWordThenWipesAllButThePurchase() throws Exception {
        // Paid first, so the test can check that the purchase survives the wipe.
        setPaid();
        SystemSettingsActivity system = system();
        prefs().edit().putBoolean("glow_mode_on", true).commit();
        // A saved home page file under the app's files directory, so the wipe of files can be seen
        // as well as that of prefs.
        File page = new File(system.getFilesDir(), "home_pages/page_1.json");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "{\"tiles\":[]}".getBytes());
        // The required word comes from resources, so the test follows whatever the app asks for.
        String word = system.getString(R.string.sr_reset_word);

        // A wrong word: a hint, nothing is cleared.
        row(system, R.string.sr_reset_dialog_title).performClick();
        idle();
        confirmReset("reset please");
        // The hint toast is formatted with the required word.
        assertEquals(system.getString(R.string.sr_reset_hint, word), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("glow_mode_on", false));
        assertTrue(page.exists());

        row(system, R.string.sr_reset_dialog_title).performClick();
        idle();
        // Drains earlier starts so the intent read below is the one the reset itself started.
        clearStarted();
        confirmReset(word);

        // Removed entirely, not just reset to false, while jarvis_prime stays true.
        assertFalse(prefs().contains("glow_mode_on"));
        assertTrue(prefs().getBoolean("jarvis_prime", false));
        assertFalse(page.exists());
        Intent restart = shadowOf(system.getApplication()).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The reset ends with the process killed, after the home intent is queued.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Types into the reset dialog and taps its Reset button. */
    private static void confirmReset(String typed) {
        // Each call reads the latest dialog, so the reset row must have been tapped and the looper
        // idled just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // A null text matches any view of the type, so this takes the dialog's first EditText.
        EditText input = find(root, EditText.class, null);
        input.setText(typed);
        // The Reset control is found by its label; it is matched as a TextView, which buttons
        // extend.
        find(root, TextView.class, dialog.getContext().getString(R.string.sr_reset_action)).performClick();
        idle();
    }

    /**
     * Depth-first, parent before children, returning the first match. A non-null text casts the
     * view to TextView, so text can only be given for TextView types.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        // Null when no view in this subtree matches; callers use the result without checking it.
        return null;
    }
}

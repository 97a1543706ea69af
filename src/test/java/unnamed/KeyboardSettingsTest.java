package unnamed;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The in-app keyboard's layout follows the stored choice, else the app language; it is off until switched on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "de")
public class KeyboardSettingsTest {

    @Test
    public void layoutIsTheStoredChoiceElseTheLanguagesAndTheKeyboardIsOffByDefault() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("qwertz", AppHelpers.getKeyboardLayout(context).name);
        assertFalse(AppHelpers.isKeyboardEnabled(context));

        AppHelpers.getKeyboardPrefs(context).edit().putString("jarvis_keyboard_layout", "azerty")
                .putBoolean("jarvis_keyboard_enabled", true).commit();
        assertEquals("azerty", AppHelpers.getKeyboardLayout(context).name);
        assertTrue(AppHelpers.isKeyboardEnabled(context));

        // An id no layout has falls back to the language's layout.
        AppHelpers.getKeyboardPrefs(context).edit().putString("jarvis_keyboard_layout", "klingon").commit();
        assertEquals("qwertz", AppHelpers.getKeyboardLayout(context).name);
    }
}

/*
 * Checks that without a screen lock, choosing Hide in an app's menu sends the user to the security
 * settings and leaves the app unhidden. The AppMenuSteps helpers start home with no lock, open the
 * app's menu from search and tap Hide.
 */
package zennotec.launcher.jarvis.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import unnamed.AllAppsFragment;
import unnamed.AppEntry3;
import unnamed.HomeFragment;
import unnamed.PhoneApps;
import unnamed.SearchFragment;
import unnamed.ThemeUtils;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.jarvis.utils.AppMenuSteps.*;

/** App hiding's rule: without a screen lock nothing could keep a hidden app hidden, so Hide opens the security settings and hides nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class AppHideNeedsScreenLockJobTest {
    private static final String CHATTER = AppMenuSteps.CHATTER;

    @Test
    public void withoutAScreenLockHidingOpensTheSecuritySettingsAndHidesNothing() throws Exception {
        // false makes the device report no screen lock.
        MainActivity home = startWithScreenLock(false);
        openMenuOf(home, "chat", "Chatter");
        clickMenu(home, R.string.hide_app_str);

        // The next started intent is the security settings action, not HideAppActivity.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // Nothing is added to the hidden apps.
        assertFalse(ThemeUtils.getHiddenApps(home).contains(CHATTER));
    }
}

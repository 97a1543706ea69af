/*
 * Checks that hiding an app from its menu needs the device credential and then takes the app out
 * of the app drawer. The AppMenuSteps helpers start home with a chosen screen-lock state, open the
 * app's menu from search and tap a menu entry. The test then drives HideAppActivity's credential
 * request to an OK result by hand.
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

/** From an app's menu (held on its search result) the user hides the app; it leaves the drawer once the device credential is confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class AppHideJobTest {
    private static final String CHATTER = AppMenuSteps.CHATTER;

    @Test
    public void hidingAnAppTakesItOutOfTheDrawerAfterTheCredential() throws Exception {
        // With a screen lock present, Hide goes through the credential instead of the security
        // settings.
        MainActivity home = startWithScreenLock(true);
        openMenuOf(home, "chat", "Chatter");
        clickMenu(home, R.string.hide_app_str);

        Intent hide = shadowOf(home).getNextStartedActivity();
        assertEquals(HideAppActivity.class.getName(), hide.getComponent().getClassName());
        HideAppActivity hideActivity = Robolectric.buildActivity(HideAppActivity.class, hide).setup().get();
        // HideAppActivity starts the credential prompt for a result right after it is set up.
        Intent credential = shadowOf(hideActivity).getNextStartedActivityForResult().intent;
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, credential.getAction());
        // Feeding RESULT_OK back is what lets the hide go through.
        shadowOf(hideActivity).receiveResult(credential, Activity.RESULT_OK, null);

        assertTrue(ThemeUtils.getHiddenApps(home).contains(CHATTER));
        // The drawer must drop Chatter while still listing the camera app, so it was refreshed
        // rather than emptied.
        PhoneApps.waitUntil(() -> !drawerHas(CHATTER) && drawerHas("com.example.camera"));
    }
}

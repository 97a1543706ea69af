/*
 * Checks the app lock. Locking an app from its menu stores its package. A tap on it then starts
 * AppLockerPass, which asks for the device credential and launches the app only after an OK
 * result. A second test checks that the locked apps list still shows an entry when no screen lock
 * is set. The first test uses the AppMenuSteps helpers for home and the menu; the second writes
 * the locked list straight into default preferences.
 */
package zennotec.launcher.jarvis.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import zennotec.launcher.jarvis.settings.LockedAppsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.jarvis.utils.AppMenuSteps.*;

/** From an app's menu the user locks the app; a tap on it then opens it only after the device credential. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class AppLockJobTest {
    private static final String CHATTER = AppMenuSteps.CHATTER;

    @Test
    public void aLockedAppOpensOnlyAfterTheCredential() throws Exception {
        MainActivity home = startWithScreenLock(true);
        openMenuOf(home, "chat", "Chatter");
        clickMenu(home, R.string.lock_str);
        // The locked packages are exactly Chatter's package.
        assertEquals(Arrays.asList(CHATTER), ThemeUtils.getLockedPackages(home));

        // A tap on the app now opens the credential screen, not the app.
        View row = rowOf(home, "Chatter");
        // A down and an up at (5, 5) 50 ms apart, well under the long-press timeout, make a plain
        // tap on the row.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent pass = shadowOf(home).getNextStartedActivity();
        // The tap on a locked app starts AppLockerPass instead of the app.
        assertEquals(AppLockerPass.class.getName(), pass.getComponent().getClassName());

        AppLockerPass passActivity = Robolectric.buildActivity(AppLockerPass.class, pass).setup().get();
        // AppLockerPass asks for the device credential for a result as soon as it is set up.
        Intent credential = shadowOf(passActivity).getNextStartedActivityForResult().intent;
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, credential.getAction());
        shadowOf(passActivity).receiveResult(credential, Activity.RESULT_OK, null);
        Intent opened = shadowOf(passActivity).getNextStartedActivity();
        // After RESULT_OK it launches Chatter and finishes itself.
        assertEquals(CHATTER, opened.getComponent().getPackageName());
        assertTrue(passActivity.isFinishing());
    }

    @Test
    public void withoutAScreenLockTheLockedListStillShows() {
        Context app = RuntimeEnvironment.getApplication();
        PhoneApps.install(CHATTER, "Chatter", ApplicationInfo.CATEGORY_SOCIAL);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("APP_LOCKER", "[\"" + CHATTER + "\"]").commit();
        // No screen lock on the device.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(false);
        LockedAppsActivity list = Robolectric.buildActivity(LockedAppsActivity.class).setup().get();
        // flow_lay gets one child per locked app, so 1 means Chatter is listed even without a
        // lock.
        assertEquals("the locked app is listed", 1, ((ViewGroup) list.findViewById(R.id.flow_lay)).getChildCount());
    }
}

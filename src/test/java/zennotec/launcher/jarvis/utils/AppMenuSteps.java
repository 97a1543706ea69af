/*
 * Drives the launcher through Robolectric for the app-menu tests. startWithScreenLock installs two
 * apps, sets the shadow keyguard's lock flags and starts MainActivity as home, returning once the
 * drawer's static app list holds CHATTER. openMenuOf types a query into the search fragment tagged
 * "top_view", finds the result row with rowOf and long-presses it. clickMenu then taps an entry in
 * the newest popup window. The calls must come in that order, because clickMenu reads whichever
 * popup was shown last.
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

/** The steps the app lock / hide job tests share: the launcher with or without a screen lock, and an app's menu opened from its search result. One test per class: the app keeps its broadcast hub and loaders in statics. */
final class AppMenuSteps {
    /**
     * Package whose arrival in the drawer list tells startWithScreenLock that the launcher has
     * loaded its apps.
     */
    static final String CHATTER = "com.example.chatter";

    private AppMenuSteps() {
    }

    static MainActivity startWithScreenLock(boolean secure) throws Exception {
        PhoneApps.install(CHATTER, "Chatter", ApplicationInfo.CATEGORY_SOCIAL);
        PhoneApps.install("com.example.camera", "Camera", ApplicationInfo.CATEGORY_IMAGE);
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        // Both lock flags take the same value, so a test gets either a fully secured phone or one
        // with no lock at all.
        shadowOf(keyguard).setIsKeyguardSecure(secure);
        shadowOf(keyguard).setIsDeviceSecure(secure);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() takes the activity through create, start and resume, and the idle below runs
        // what that startup posted.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneApps.waitUntil(() -> drawerHas(CHATTER));
        return home;
    }

    /** Whether the drawer's app list holds the package. */
    static boolean drawerHas(String packageName) {
        // This gives false while the static list is still null, so it can be polled before the
        // drawer has loaded.
        return AllAppsFragment.appList != null && ((java.util.List<AppEntry3>) AllAppsFragment.appList).stream()
                .anyMatch(app -> packageName.equals(app.packageName));
    }

    /** Searches for the app and holds its result row until the app menu opens. */
    static void openMenuOf(MainActivity home, String query, String label) throws Exception {
        HomeFragment.searchText.performClick();
        // Drains the main looper so the search screen opened by the click is in place before its
        // text field is used.
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment.searchEdit.setText(query);
        SearchFragment search = (SearchFragment) home.getSupportFragmentManager().findFragmentByTag("top_view");
        // The query must narrow the results to exactly one app, or this wait never succeeds.
        PhoneApps.waitUntil(() -> search.appResults.size() == 1);
        View row = rowOf(home, label);
        assertNotNull(row);
        long now = SystemClock.uptimeMillis();
        long held = ViewConfiguration.getLongPressTimeout() + 100;
        // Both events share the same down time and sit more than the long-press timeout apart, but
        // the clock itself is not advanced between them.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + held, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The search result row of the app (the row layout takes the touches). */
    static View rowOf(MainActivity home, String label) {
        SearchFragment search = (SearchFragment) home.getSupportFragmentManager().findFragmentByTag("top_view");
        PhoneApps.layout(home);
        View text = PhoneApps.find(search.appsRecycler, label);
        View v = text;
        while (v != null && v.getId() != R.id.mainlay) v = (View) v.getParent();
        return v;
    }

    /**
     * label is a string resource id, resolved with home.getString and matched against the popup's
     * content.
     */
    static void clickMenu(MainActivity home, int label) {
        // Fails unless a popup has been shown, so this has to follow openMenuOf.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        PhoneApps.clickable(PhoneApps.find(menu.getContentView(), home.getString(label))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

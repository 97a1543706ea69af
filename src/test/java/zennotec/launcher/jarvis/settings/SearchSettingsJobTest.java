package zennotec.launcher.jarvis.settings;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.HomeFragment;
import unnamed.PhoneApps;
import unnamed.RecentSearchFragment;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.jarvis.settings.SettingsPath.*;

/**
 * Settings → Search and sound; the switches save the keys the search screens read, and the new-apps and
 * recent-apps switches show or hide their rows on the open home at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class SearchSettingsJobTest {

    @Test
    public void searchTogglesSaveTheirKeys() throws Exception {
        PhoneApps.install("com.example.calc", "Calculator", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        MainActivity main = home().get();
        SettingsPage2 hub = openHub(main);
        SearchSoundSettingsActivity search = open(hub, R.string.sr_group_search_title, SearchSoundSettingsActivity.class);

        LinearLayout newApps = row(search, R.string.show_new_apps);
        LinearLayout recent = row(search, R.string.show_recent_searched_apps);
        LinearLayout web = row(search, R.string.show_auto_correct_suggestions);
        assertFalse(toggle(newApps).isChecked());
        assertTrue(toggle(recent).isChecked());
        assertTrue(toggle(web).isChecked());

        assertEquals(View.GONE, RecentSearchFragment.newAppsContainer.getVisibility());
        newApps.performClick();
        PhoneApps.waitUntil(() -> RecentSearchFragment.newAppsFlow.getChildCount() == 1);
        assertEquals(View.VISIBLE, RecentSearchFragment.newAppsContainer.getVisibility());
        // On the open home's search panel the new app's chip lies on the screen under "NEW APPS"; a tap on it starts
        // the app, which then shows in the recent row.
        HomeFragment.searchText.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PhoneApps.layout(main);
        ViewGroup chip = (ViewGroup) RecentSearchFragment.newAppsFlow.getChildAt(0);
        PhoneApps.assertChipShown(main, RecentSearchFragment.newAppsText, chip);
        tap(main, chip);
        PhoneApps.waitUntil(() -> RecentSearchFragment.recentAppsFlow.getChildCount() == 1);
        assertEquals(View.VISIBLE, RecentSearchFragment.recentAppsContainer.getVisibility());

        // The recent-apps switch hides and shows that row on the open home at once.
        recent.performClick();
        idle();
        assertEquals(View.GONE, RecentSearchFragment.recentAppsContainer.getVisibility());
        web.performClick();

        assertTrue(toggle(newApps).isChecked());
        assertFalse(toggle(recent).isChecked());
        assertFalse(toggle(web).isChecked());
        assertTrue(prefs().getBoolean("show_new_apps", false));
        assertFalse(prefs().getBoolean("recent_app_search_enabled", true));
        assertFalse(prefs().getBoolean("web_search_suggestions_enabled", true));

        recent.performClick();
        idle();
        assertEquals(View.VISIBLE, RecentSearchFragment.recentAppsContainer.getVisibility());

        newApps.performClick();
        idle();
        assertEquals(View.GONE, RecentSearchFragment.newAppsContainer.getVisibility());
    }

    /** A tap at the view's centre, through the activity as the phone delivers it. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

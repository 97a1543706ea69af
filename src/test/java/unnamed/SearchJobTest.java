/*
 * Drives the launcher's search panel end to end under Robolectric. Each test installs fake apps
 * through PhoneApps, starts MainActivity with a HOME intent for a user past onboarding, then opens
 * the panel by clicking the hero page's search line and types into the static search field that
 * SearchFragment exposes. The first test also starts a local HTTP suggestion server on a free port
 * and points the app at it through the jarvis.suggest.url system property; the @After method stops
 * that server and clears the property. The second test launches two apps with real touch events
 * and reads the recent row. The result lists fill in after setText returns, so every check waits
 * through PhoneApps.waitUntil.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.SuggestServer;
import zennotec.launcher.jarvis.GlobalSearchFrag$AppSearchAdapter$MyViewHolder;
import zennotec.launcher.jarvis.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The swipe-down search finds installed apps and shows the suggestion service's phrases; apps launched from it
 * show in its recent row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class SearchJobTest {
    private HttpServer server;

    @After
    public void stop() {
        // stop(0) closes at once with no grace delay. The null check covers the test that never
        // started a server.
        if (server != null) server.stop(0);
        // Clearing the property keeps later tests in the same JVM from pointing at a port that is
        // now closed.
        System.clearProperty("jarvis.suggest.url");
    }

    @Test
    public void typingAQueryShowsTheMatchingAppAndWebSuggestions() throws Exception {
        PhoneApps.install("com.example.calc", "Calculator", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        // Only "Weather Now" contains "weath", so the query should match this app and leave
        // Calculator out.
        PhoneApps.install("com.example.weathernow", "Weather Now", ApplicationInfo.CATEGORY_NEWS);
        File phrases = File.createTempFile("phrases", ".txt");
        // Two of the three phrases begin with "weather". That is why the wait expects exactly two
        // pending suggestions and why "news" must stay hidden.
        Files.write(phrases.toPath(), Arrays.asList("weather today", "weather radar", "news"));
        // Port 0 lets the OS pick a free port, which the next line reads back from the server's
        // address.
        server = SuggestServer.start(0, phrases);
        System.setProperty("jarvis.suggest.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/complete/search");

        MainActivity activity = startHomeWithTwoApps();

        // The hero page's search line opens the search panel above the pages (as the swipe down does).
        HomeFragment.searchText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel is looked up by its "top_view" tag only after the looper has idled, because
        // the fragment transaction commits then.
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("top_view");
        SearchFragment.searchEdit.setText("weath");
        PhoneApps.waitUntil(() -> search.appResults.size() == 1 && search.pendingSuggestions.size() == 2);

        // Passing shown.toString() as the assertion message prints the whole list of shown texts
        // when the check fails.
        List<String> shown = PhoneApps.texts(activity, search.appsRecycler);
        assertTrue(shown.toString(), shown.contains("Weather Now"));
        assertTrue(shown.contains("weather radar"));
        assertFalse(shown.contains("Calculator"));
        assertFalse(shown.contains("news"));
    }

    @Test
    public void appsLaunchedFromSearchShowInTheRecentRowNewestFirst() throws Exception {
        PhoneApps.install("com.example.peppermail", "Pepper Mail", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        // Both labels start with "Pepper", so "pepper m" and "pepper p" each narrow the results to
        // a single app.
        PhoneApps.install("com.example.pepperpics", "Pepper Pics", ApplicationInfo.CATEGORY_IMAGE);
        MainActivity activity = startHomeWithTwoApps();

        // The panel opening brings in its recent / new apps block.
        HomeFragment.searchText.performClick();
        // The one-second idle lets the recent block's fade-in finish; the next assertion allows
        // zero delta, so the alpha must be exactly 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, RecentSearchFragment.mainLayout.getAlpha(), 0f);

        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("top_view");
        launchFromSearch(activity, search, "pepper m", "Pepper Mail", "com.example.peppermail");
        launchFromSearch(activity, search, "pepper p", "Pepper Pics", "com.example.pepperpics");
        // An empty query brings back the recent block. The wait then expects its flow row to hold
        // one chip for each of the two launches.
        SearchFragment.searchEdit.setText("");
        PhoneApps.waitUntil(() -> RecentSearchFragment.recentAppsFlow.getChildCount() == 2);
        // Newest first (the row shows the labels in their lower-case form).
        assertEquals("[pepper pics, pepper mail]", PhoneApps.texts(activity, RecentSearchFragment.recentAppsFlow).toString().toLowerCase());
        // Both chips' icons and labels lie on the screen under "RECENT APPS".
        PhoneApps.assertChipShown(activity, RecentSearchFragment.recentAppsText, (ViewGroup) RecentSearchFragment.recentAppsFlow.getChildAt(0));
        // The second chip is checked the same way as the first: its icon and label must lie on
        // screen under the recent apps heading.
        PhoneApps.assertChipShown(activity, RecentSearchFragment.recentAppsText, (ViewGroup) RecentSearchFragment.recentAppsFlow.getChildAt(1));
    }

    /** Starts home with a HOME intent, as the phone does, and waits until the drawer knows both installed apps. */
    private static MainActivity startHomeWithTwoApps() throws Exception {
        // A user past the first-run onboarding, whose overlay covers home.
        RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", android.content.Context.MODE_PRIVATE).edit()
                .putBoolean("onboarding_completed", true).putBoolean("intro_showcase_shown_v1", true).commit();
        // A HOME intent starts the activity the same way the phone starts a launcher.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Uses ">=" because other installed packages may also appear in the drawer list. The two
        // fake apps must be known before a query can find them.
        PhoneApps.waitUntil(() -> AllAppsFragment.appList != null && AllAppsFragment.appList.size() >= 2);
        return activity;
    }

    /** Types the query and taps the one app row it finds; the app starts. */
    private static void launchFromSearch(MainActivity activity, SearchFragment search, String query, String label,
                                         String pkg) throws Exception {
        SearchFragment.searchEdit.setText(query);
        // The wait requires exactly one result with the label among the shown texts, so the row at
        // adapter position 0 is the app to tap.
        PhoneApps.waitUntil(() -> search.appResults.size() == 1 && PhoneApps.texts(activity, search.appsRecycler).contains(label));
        View row = ((GlobalSearchFrag$AppSearchAdapter$MyViewHolder) search.appsRecycler
                .findViewHolderForAdapterPosition(0)).singleList;
        // One uptime value is used as the down time of both events, so the DOWN and UP form a
        // single gesture.
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point (5, 5), 50 ms apart, make a tap that goes through the
        // row's own touch handling rather than performClick.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The launch is read from the application's shadow rather than the activity's, since the
        // start is recorded there.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A launch intent may name the app by its component or only by its package, so the check
        // takes whichever one is set.
        assertEquals(pkg, started.getComponent() != null ? started.getComponent().getPackageName() : started.getPackage());
    }
}

/*
 * Drives the news screen end to end against two local HTTP servers. point() starts them on free
 * ports and puts their addresses in system properties, openNewsFromHero() walks from the home
 * screen to NewsActivity, and waitFor() pumps the main looper until loading ends. Headlines are
 * read by walking the visible views and gathering their text. After each test the servers stop,
 * and reflection resets the static region singleton and feed cache, so the next test fetches again
 * instead of seeing the earlier feed or region.
 */
package zennotec.launcher.jarvis.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.LauncherApiServer;
import standin.NewsRssServer;
import unnamed.HomeFragment;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hero page's News button opens the news screen, which shows the RSS feed's headlines. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class NewsJobTest {
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Collects every server point() starts, so stop() can close them even when a test fails
     * partway.
     */
    private final List<HttpServer> servers = new ArrayList<>();

    @After
    public void stop() throws Exception {
        // stop(0) closes each server without waiting for open exchanges.
        for (HttpServer s : servers) s.stop(0);
        // The region singleton and the feed cache are static and outlive the test's application.
        java.lang.reflect.Field region = NewsRegionPrefs.class.getDeclaredField("instance");
        // The private static fields are opened by reflection; nulling the instance makes the next
        // use build a new one.
        region.setAccessible(true);
        region.set(null, null);
        java.lang.reflect.Field cache = FeedCache.class.getDeclaredField("entries");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void heroNewsButtonShowsTheFeedsHeadlines() throws Exception {
        // The articles are one, two and three minutes old at test time, newest first.
        long now = System.currentTimeMillis();
        File rss = write("rss.json", "{\"topics\":{},\"articles\":["
                + "{\"title\":\"Reactor output doubles in test run\",\"source\":\"Stark Wire\",\"category\":\"technology\",\"published\":" + (now - 60_000) + "},"
                + "{\"title\":\"City council approves new tram line\",\"source\":\"Metro Daily\",\"category\":\"local\",\"published\":" + (now - 120_000) + "},"
                + "{\"title\":\"Home side wins the derby\",\"source\":\"Sports Desk\",\"category\":\"sports\",\"published\":" + (now - 180_000) + "}]}");
        // The launcher API's own article list is empty, so any headline on screen comes from the
        // RSS feed.
        File none = write("server.json", "{\"articles\":[]}");
        point(rss, none);

        NewsActivity news = openNewsFromHero();
        // A hidden loading view does not tell success from failure, which is why the error view is
        // checked below.
        waitFor(news, () -> news.findViewById(R.id.llNewsLoading).getVisibility() != View.VISIBLE);

        // Only visible TextViews are gathered, so a headline inside a hidden view would not count.
        String shown = texts(news.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Reactor output doubles in test run"));
        assertTrue(shown, shown.contains("City council approves new tram line"));
        assertTrue(shown, shown.contains("Home side wins the derby"));
        assertEquals(View.GONE, news.findViewById(R.id.llNewsError).getVisibility());
    }

    @Test
    public void pickingACountryInTheRegionSheetSavesItAndShowsThatCountrysFeed() throws Exception {
        long now = System.currentTimeMillis();
        // One US article in English and one German article in German; only the US one must show
        // before a region is picked, as the first assertion after loading shows.
        File rss = write("rss.json", "{\"topics\":{},\"articles\":["
                + "{\"title\":\"Senate passes the budget\",\"source\":\"US Wire\",\"category\":\"world\",\"country\":\"US\",\"lang\":\"en\",\"published\":" + (now - 60_000) + "},"
                + "{\"title\":\"Bundestag beschliesst Haushalt\",\"source\":\"Tagesblatt\",\"category\":\"world\",\"country\":\"DE\",\"lang\":\"de\",\"published\":" + (now - 90_000) + "}]}");
        point(rss, write("server.json", "{\"articles\":[]}"));

        NewsActivity news = openNewsFromHero();
        waitFor(news, () -> news.findViewById(R.id.llNewsLoading).getVisibility() != View.VISIBLE);
        assertTrue(texts(news.getWindow().getDecorView()).contains("Senate passes the budget"));

        // Tapping the header opens the region sheet as a dialog, which ShadowDialog reports as the
        // latest one.
        news.findViewById(R.id.header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etRegionSearch)).setText("germany");
        shadowOf(Looper.getMainLooper()).idle();
        View sheetRoot = sheet.getWindow().getDecorView();
        // The dialog's window is measured here at 1080 wide and at most 1920 high; without a
        // layout the RecyclerView has no child view to click.
        sheetRoot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sheetRoot.layout(0, 0, 1080, sheetRoot.getMeasuredHeight());
        RecyclerView rows = sheet.findViewById(R.id.rvRegionPicker);
        // "germany" must leave exactly one row, so child 0 is the German entry.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The choice is saved as a country code and a language code in the news_region
        // preferences.
        SharedPreferences region = news.getSharedPreferences("news_region", Context.MODE_PRIVATE);
        assertEquals("DE", region.getString("country", null));
        assertEquals("de", region.getString("language", null));
        // Picking a country starts another load, so the test waits again before reading the
        // screen.
        waitFor(news, () -> news.findViewById(R.id.llNewsLoading).getVisibility() != View.VISIBLE);
        String shown = texts(news.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Bundestag beschliesst Haushalt"));
        // Only the chosen country's article may remain; the US headline must be gone.
        assertFalse(shown, shown.contains("Senate passes the budget"));
    }

    /**
     * Port 0 lets the system pick free ports; the base URLs go into jarvis.newsrss.url and
     * jarvis.launcherapi.url before the news screen is opened.
     */
    private void point(File rss, File serverNews) throws Exception {
        HttpServer feed = NewsRssServer.start(0, rss);
        HttpServer api = LauncherApiServer.start(0, serverNews, new File(temp.getRoot(), "walls.json"), temp.getRoot());
        servers.add(feed);
        servers.add(api);
        System.setProperty("jarvis.newsrss.url", "http://127.0.0.1:" + feed.getAddress().getPort());
        System.setProperty("jarvis.launcherapi.url", "http://127.0.0.1:" + api.getAddress().getPort());
    }

    private File write(String name, String text) throws Exception {
        File f = new File(temp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Home starts from a HOME intent; anything it launches while coming up is drained, so the next
     * started activity is the one the News button opens.
     */
    private NewsActivity openNewsFromHero() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The loop body is empty: each getNextStartedActivity call removes one intent, and the
        // loop ends when none is left.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what home itself started on the way up is not the job's screen
        }
        // Views have no size until laid out, and tap() aims at the centre, so the home window is
        // laid out first.
        layout(main);
        tap(HomeFragment.utilIcon3);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch the started activity, so NewsActivity is built from the
        // captured intent.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return news;
    }

    /**
     * Sends a down and an up at the view's centre, 50 ms apart, recycles both events, then runs
     * pending main-looper work, so click handlers have run when it returns.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out the whole window at exactly the display's pixel size.
     */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        int w = a.getResources().getDisplayMetrics().widthPixels;
        int h = a.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    /**
     * The loop advances the paused main looper by 100 ms and sleeps 50 ms of real time on each
     * pass, for up to 20 seconds, so work on other threads can finish. One more second of looper
     * time and a fresh layout then let the result reach the views. If the condition still fails,
     * the assertion fails with "timed out".
     */
    static void waitFor(Activity a, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(a);
        assertTrue("timed out", done.getAsBoolean());
    }

    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE, together with its children, and
     * writes each TextView's text on its own line.
     */
    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}

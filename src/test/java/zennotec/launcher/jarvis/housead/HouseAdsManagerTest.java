/*
 * Tests HouseAdsManager against a local HTTP server started by HouseAdsServer over a temporary
 * JSON file. The feed address reaches the manager through the system property jarvis.houseads.url,
 * which stop() clears. The manager is a static singleton, so freshManager() empties it by
 * reflection before each test. load() passes a callback that appends each delivered list to
 * answers, then pumps the main looper until that callback runs. The tests check which ads are
 * kept, that the last list survives a lost server, and the store link a tapped ad opens.
 */
package zennotec.launcher.jarvis.housead;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.HouseAdsServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings carousel's house ads, from the feed stand-in, and a tapped ad's store page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HouseAdsManagerTest {
    private HttpServer server;
    /**
     * One entry per loadAds callback, in arrival order; its size counts the callbacks, so an extra
     * delivery makes the count assertions fail.
     */
    private final List<List<HouseAd>> answers = new ArrayList<>();

    @Before
    public void freshManager() throws Exception {
        // Nulls the static singleton so this test's manager starts without ads cached by an
        // earlier test in the same JVM.
        Field instance = HouseAdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
        System.clearProperty("jarvis.houseads.url");
    }

    /**
     * Polls up to 60 × 50 ms = 3 s for one new answer, idling the main looper so posted callbacks
     * run. The extra 200 ms and idle afterwards let a late second callback land too, where the
     * size checks would catch it.
     */
    private void load() throws InterruptedException {
        int before = answers.size();
        HouseAdsManager.getInstance(RuntimeEnvironment.getApplication()).loadAds(answers::add);
        for (int i = 0; i < 60 && answers.size() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheFeedsAdsAndKeepsThemWhenTheServerIsGone() throws Exception {
        File data = File.createTempFile("houseads", ".json");
        // The second entry has neither id nor packageName; expecting exactly one ad means such an
        // entry is left out of the list.
        Files.write(data.toPath(), ("{\"ads\":[{\"id\":\"a\",\"title\":\"Chitr\",\"packageName\":\"com.example.chitr\"},"
                + "{\"title\":\"No package\"}]}").getBytes());
        server = HouseAdsServer.start(0, data);
        // Port 0 let the server bind any free port; the URL is built from the port it actually
        // got.
        System.setProperty("jarvis.houseads.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/houseads");

        load();
        assertEquals(1, answers.size());
        assertEquals(1, answers.get(0).size());
        assertEquals("Chitr", answers.get(0).get(0).title);

        // With the server gone the next fetch fails; the second load must still bring exactly one
        // more answer, holding the earlier ad.
        server.stop(0);
        server = null;
        load();
        // The known list is handed over at once; the failed fetch adds nothing.
        assertEquals(2, answers.size());
        assertEquals("com.example.chitr", answers.get(1).get(0).packageName);
    }

    @Test
    public void aTappedAdOpensItsStorePage() {
        Application app = RuntimeEnvironment.getApplication();
        // The store URI checked below is built from the ad's packageName, com.example.chitr.
        HouseAdsManager.getInstance(app).openPlayStore(app, new HouseAd("a", "Chitr", "", "com.example.chitr", ""), 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.chitr", started.getDataString());
    }
}

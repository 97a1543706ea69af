/*
 * Checks that the premium theme feed lists the themes served over local HTTP from a temporary
 * folder, drops entries without an id, and caches its last list. It also checks that it reports an
 * error when nothing listens on the port. Each test sets jarvis.themes.url, loads through a fresh
 * Volley queue, and polls the main looper until the callback fills the one answer slot.
 */
package zennotec.launcher.jarvis.themes;

import android.app.Application;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.ThemeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The premium theme catalogue from the theme server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PremiumThemeFeedTest {
    private HttpServer server;
    /**
     * One slot the anonymous callback can write to: a theme list on success, the string "error" on
     * failure, null while no answer has come.
     */
    private final Object[] answer = new Object[1];

    @After
    public void stop() {
        // server may already be null, as the unreachable-server test sets it so.
        if (server != null) server.stop(0);
        System.clearProperty("jarvis.themes.url");
    }

    private void load() throws InterruptedException {
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        PremiumThemeFeed.load(queue, "test", new PremiumThemeFeed.Callback() {
            @Override
            public void onThemes(List<JarvisTheme> themes) {
                answer[0] = themes;
            }

            @Override
            public void onError() {
                answer[0] = "error";
            }
        });
        // Polls up to 100 × 50 ms = 5 s, idling the main looper so Volley's callback, delivered
        // there, can run.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stops the queue's threads so they do not outlive the test.
        queue.stop();
    }

    @Test
    public void listsTheServersThemesAndKeepsThem() throws Exception {
        File data = Files.createTempDirectory("themes").toFile();
        new File(data, "neon").mkdirs();
        Files.write(new File(data, "neon/meta.json").toPath(),
                "{\"id\":\"neon\",\"name\":\"Neon\",\"category\":\"Sci-fi\",\"paid\":true,\"thumbPath\":\"neon/thumb.png\"}".getBytes());
        new File(data, "nameless").mkdirs();
        // A theme whose meta.json has no id; the size check below shows the feed leaves it out.
        Files.write(new File(data, "nameless/meta.json").toPath(), "{\"name\":\"No id\"}".getBytes());
        server = ThemeServer.start(0, data);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("jarvis.themes.url", base);

        load();

        List<JarvisTheme> themes = (List<JarvisTheme>) answer[0];
        assertEquals(1, themes.size());
        assertEquals("Neon", themes.get(0).getName());
        assertTrue(themes.get(0).isPaid());
        // The full thumbnail URL is the base URL followed by the pack's thumbPath.
        assertEquals(base + "neon/thumb.png", themes.get(0).getFullThumbUrl(base));
        // cached() hands back the very list the callback received, not a copy.
        assertSame(themes, PremiumThemeFeed.cached());
    }

    @Test
    public void anUnreachableServerReportsAnError() throws Exception {
        // The server is started only to get a free port and then stopped, so the URL points at a
        // port nothing listens on.
        server = ThemeServer.start(0, Files.createTempDirectory("themes").toFile());
        int port = server.getAddress().getPort();
        server.stop(0);
        server = null;
        System.setProperty("jarvis.themes.url", "http://127.0.0.1:" + port + "/");

        load();

        assertEquals("error", answer[0]);
    }
}

/*
 * Checks SearchSuggestionRepository against a local HTTP server that serves phrases from a text
 * file; the server's URL is passed in through the jarvis.suggest.url system property.
 */
package zennotec.launcher.jarvis.data.repository;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import standin.SuggestServer;

import static org.junit.Assert.assertEquals;

/** The search page's web suggestions, from the suggestion service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchSuggestionRepositoryTest {
    private HttpServer server;

    @After
    public void stop() {
        // The server may already be null, because the unreachable test stops it itself; the
        // property is cleared so it does not leak into other tests.
        if (server != null) server.stop(0);
        System.clearProperty("jarvis.suggest.url");
    }

    @Test
    public void suggestsTheServicesPhrasesWithoutTheQueryUpToTheLimit() throws Exception {
        File phrases = File.createTempFile("phrases", ".txt");
        Files.write(phrases.toPath(), Arrays.asList("weather", "weather today", "Weather radar", "weather tomorrow", "news"));
        server = SuggestServer.start(0, phrases);
        System.setProperty("jarvis.suggest.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/complete/search");

        SearchSuggestionRepository repository = new SearchSuggestionRepository();
        // The query is trimmed to Weather, and the phrase weather, which equals it apart from
        // case, is left out. The result stops at the limit of two, so weather tomorrow is not
        // reached.
        assertEquals(Arrays.asList("weather today", "Weather radar"), repository.fetchSuggestions(" Weather ", 2));
        // A query of only spaces gives an empty list.
        assertEquals(Collections.emptyList(), repository.fetchSuggestions("   ", 5));
    }

    @Test
    public void anUnreachableServiceGivesNoSuggestions() throws Exception {
        // The server is started only to get a free port and is then stopped, so the URL points at
        // a port nobody listens on. Setting the field to null keeps the after-method from stopping
        // it twice.
        server = SuggestServer.start(0, new File("missing"));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/complete/search";
        server.stop(0);
        server = null;
        System.setProperty("jarvis.suggest.url", url);

        // A failed connection gives an empty list rather than an exception.
        assertEquals(Collections.emptyList(), new SearchSuggestionRepository().fetchSuggestions("weather", 5));
    }
}

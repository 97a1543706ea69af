package zennotec.launcher.jarvis.themes;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The premium theme catalogue of the theme server. The last list received stays in memory, so
 * screens opened later show it at once while they ask for a fresh one.
 */
public final class PremiumThemeFeed {

    /** Receives the catalogue on the main thread. */
    public interface Callback {
        void onThemes(List<JarvisTheme> themes);

        void onError();
    }

    private static volatile List<JarvisTheme> cache;

    private PremiumThemeFeed() {
    }

    /** The last catalogue received in this process, or null before the first. */
    public static List<JarvisTheme> cached() {
        return cache;
    }

    /** Asks the theme server for the catalogue; {@code tag} lets the caller cancel the request. */
    public static void load(RequestQueue queue, String tag, Callback callback) {
        String base = System.getProperty("jarvis.themes.url", "https://themes.example/");
        StringRequest request = new StringRequest(Request.Method.GET, base + "api/get/jarvis_themes",
                body -> {
                    List<JarvisTheme> themes;
                    try {
                        themes = parse(body);
                    } catch (RuntimeException e) {
                        callback.onError();
                        return;
                    }
                    cache = themes;
                    callback.onThemes(themes);
                },
                error -> callback.onError());
        request.setTag(tag);
        queue.add(request);
    }

    /** A JSON array of themes; entries without an id are left out. */
    static List<JarvisTheme> parse(String body) {
        List<JarvisTheme> parsed = new Gson().fromJson(body, new TypeToken<List<JarvisTheme>>() { }.getType());
        List<JarvisTheme> themes = new ArrayList<>();
        if (parsed != null) {
            for (JarvisTheme theme : parsed) {
                if (theme != null && theme.getId() != null) themes.add(theme);
            }
        }
        return Collections.unmodifiableList(themes);
    }
}

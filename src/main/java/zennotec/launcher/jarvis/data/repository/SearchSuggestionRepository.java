package zennotec.launcher.jarvis.data.repository;

import android.net.Uri;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Web search suggestions for the search page, from a suggest service that answers
 * GET ?client=firefox&hl=<language>&q=<query> with ["<query>", ["suggestion", ...]]. The service
 * address can be set with the system property jarvis.suggest.url. Blocking: call it off the main
 * thread.
 */
public final class SearchSuggestionRepository {
    public static final String DEFAULT_URL = "https://suggestqueries.google.com/complete/search";
    private static final int TIMEOUT_MS = 4000;

    /**
     * Up to max suggestions for the query, in the service's order and without the query itself;
     * an empty list when the query is blank or the service fails.
     */
    public List<String> fetchSuggestions(String query, int max) {
        List<String> result = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) return result;
        String url = Uri.parse(System.getProperty("jarvis.suggest.url", DEFAULT_URL)).buildUpon()
                .appendQueryParameter("client", "firefox")
                .appendQueryParameter("hl", Locale.getDefault().getLanguage())
                .appendQueryParameter("q", query.trim())
                .build().toString();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return result;
            String body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
            JSONArray suggestions = new JSONArray(body).optJSONArray(1);
            if (suggestions == null) return result;
            for (int i = 0; i < suggestions.length() && result.size() < max; i++) {
                String suggestion = suggestions.optString(i, "").trim();
                if (!suggestion.isEmpty() && !suggestion.equalsIgnoreCase(query.trim())) {
                    result.add(suggestion);
                }
            }
        } catch (Exception e) {
            result.clear();
        } finally {
            if (connection != null) connection.disconnect();
        }
        return result;
    }
}

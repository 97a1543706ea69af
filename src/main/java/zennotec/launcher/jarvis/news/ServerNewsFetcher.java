/*
 * Fetches one category's articles from the launcher's news server on a new background thread and
 * reports the outcome through a callback posted to the main thread. The request URL, built on the
 * caller's thread from the region prefs, doubles as the FeedCache key: a fresh cached list is
 * served without a request when useCache is set, and every successful parse is stored for later
 * calls.
 */
package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.jarvis.news.model.FeedArticle;

/**
 * Fetches a category's articles from the launcher's news API
 * ({@code <base>/api/news?category=&country=&lang=}), the second source beside the RSS feed.
 * The base is the system property "jarvis.launcherapi.url" (default https://launcher-api.example).
 * The reply is {"articles": [{"id", "title", "url", "source", "published" (epoch millis),
 * "image", "description"}]}. Callbacks fire on the main thread.
 */
final class ServerNewsFetcher {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Result of one fetch. */
    interface ServerNewsCallback {
        void onSuccess(List<FeedArticle> articles);
        void onError(String reason);
    }

    private ServerNewsFetcher() {}

    static void fetchNews(Context ctx, String category, ServerNewsCallback cb, boolean useCache) {
        NewsRegionPrefs p = NewsRegionPrefs.getInstance(ctx);
        // Region codes are read now, so a region change after this call does not affect this
        // fetch.
        final String url = Uri.parse(System.getProperty("jarvis.launcherapi.url", "https://launcher-api.example"))
                .buildUpon().appendEncodedPath("api/news")
                .appendQueryParameter("category", category)
                .appendQueryParameter("country", p.getCountryCode())
                .appendQueryParameter("lang", p.getLanguageCode())
                .build().toString();
        new Thread(() -> {
            // With useCache false the cache is only skipped on read; the result below is still
            // stored.
            if (useCache) {
                List<FeedArticle> cached = FeedCache.get(url);
                if (cached != null) {
                    mainHandler.post(() -> cb.onSuccess(cached));
                    return;
                }
            }
            HttpURLConnection conn = null;
            // Each path from here posts exactly one of onSuccess or onError.
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10_000);
                conn.setReadTimeout(15_000);
                int code = conn.getResponseCode();
                // Any status outside 2xx, such as 404, reaches the callback as "HTTP 404".
                if (code < 200 || code >= 300) {
                    mainHandler.post(() -> cb.onError("HTTP " + code));
                    return;
                }
                String body;
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[8192];
                    int n;
                    while ((n = in.read(b)) > 0) buf.write(b, 0, n);
                    body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
                }
                List<FeedArticle> out = parse(body);
                // Only a successfully parsed reply is cached, an empty list included.
                FeedCache.put(url, out);
                mainHandler.post(() -> cb.onSuccess(out));
            } catch (Exception e) {
                // Network, read and JSON errors all land here; an exception without a message
                // reports its toString instead.
                String msg = (e.getMessage() != null) ? e.getMessage() : e.toString();
                mainHandler.post(() -> cb.onError(msg));
            } finally {
                if (conn != null) conn.disconnect();
            }
        }, "jarvis-news-server").start();
    }

    private static List<FeedArticle> parse(String body) throws org.json.JSONException {
        List<FeedArticle> out = new ArrayList<>();
        // A reply without an articles array gives an empty list rather than an error; a body that
        // is not a JSON object throws.
        JSONArray items = new JSONObject(body).optJSONArray("articles");
        if (items == null) return out;
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            if (o == null) continue;
            String title = o.optString("title", "");
            String link = o.optString("url", "");
            // Like the RSS feed, an item without a title or link is skipped.
            if (title.isEmpty() || link.isEmpty()) continue;
            FeedArticle a = new FeedArticle();
            // Without an id, "srv_" plus the link's hash code serves as one, so the same link
            // keeps the same id across fetches.
            a.id = o.optString("id", "srv_" + link.hashCode());
            a.title = title;
            a.link = link;
            a.sourceId = o.optString("source", "");
            // A missing date becomes 0, which FeedMerger sorts after all dated articles.
            a.pubDateMillis = o.optLong("published", 0L);
            // The isNull check turns a JSON null into a Java null instead of the text "null".
            a.imageUrl = o.isNull("image") ? null : o.optString("image", null);
            a.description = o.isNull("description") ? null : o.optString("description", null);
            a.type = FeedArticle.TYPE_SERVER;
            out.add(a);
        }
        return out;
    }
}

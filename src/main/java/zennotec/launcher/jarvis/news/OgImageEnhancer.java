package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zennotec.launcher.jarvis.news.model.FeedArticle;

/**
 * Finds pictures for articles that came without one: it reads the start of each article's page
 * and takes its {@code og:image} (or {@code twitter:image}) meta tag. Found pictures are set on
 * the main thread, then the callback is told whether any article changed. Each link is looked up
 * once per process.
 */
final class OgImageEnhancer {

    /** Told once all lookups of one call are done. */
    interface Callback {
        void onDone(boolean enhanced);
    }

    private static final int MAX_LOOKUPS = 12;
    private static final int MAX_BYTES = 64 * 1024;
    private static final Pattern META = Pattern.compile(
            "<meta[^>]+(?:property|name)=[\"'](?:og:image|twitter:image)[\"'][^>]*>",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern CONTENT = Pattern.compile(
            "content=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private static final Map<String, String> found = new HashMap<>();
    private static final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "jarvis-news-og");
        t.setDaemon(true);
        return t;
    });
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OgImageEnhancer() {}

    static void enhance(Context ctx, List<FeedArticle> articles, Callback callback) {
        final List<FeedArticle> todo = new ArrayList<>();
        for (FeedArticle a : articles) {
            if ((a.imageUrl == null || a.imageUrl.isEmpty()) && a.link != null && !a.link.isEmpty()) {
                todo.add(a);
                if (todo.size() >= MAX_LOOKUPS) break;
            }
        }
        if (todo.isEmpty()) {
            mainHandler.post(() -> callback.onDone(false));
            return;
        }
        // The waiting runs on a thread of its own, so it never holds one of the pool's.
        new Thread(() -> {
            final Map<FeedArticle, String> images = new HashMap<>();
            List<java.util.concurrent.Future<?>> jobs = new ArrayList<>();
            for (FeedArticle a : todo) {
                jobs.add(pool.submit(() -> {
                    String img = lookup(a.link);
                    if (img != null) {
                        synchronized (images) {
                            images.put(a, img);
                        }
                    }
                }));
            }
            for (java.util.concurrent.Future<?> job : jobs) {
                try {
                    job.get();
                } catch (Exception ignored) {
                    // A failed lookup leaves its article without a picture.
                }
            }
            mainHandler.post(() -> {
                for (Map.Entry<FeedArticle, String> e : images.entrySet()) {
                    e.getKey().imageUrl = e.getValue();
                }
                callback.onDone(!images.isEmpty());
            });
        }, "jarvis-news-og-wait").start();
    }

    /** The page's picture URL, or null; misses are remembered too. */
    private static String lookup(String link) {
        synchronized (found) {
            if (found.containsKey(link)) {
                String cached = found.get(link);
                return cached.isEmpty() ? null : cached;
            }
        }
        String img = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(link).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            if (conn.getResponseCode() / 100 == 2) {
                String head;
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[8192];
                    int n;
                    while (buf.size() < MAX_BYTES && (n = in.read(b)) > 0) buf.write(b, 0, n);
                    head = new String(buf.toByteArray(), StandardCharsets.UTF_8);
                }
                Matcher meta = META.matcher(head);
                if (meta.find()) {
                    Matcher content = CONTENT.matcher(meta.group());
                    if (content.find()) img = new URL(new URL(link), content.group(1)).toString();
                }
            }
        } catch (Exception ignored) {
            // No picture for this article.
        } finally {
            if (conn != null) conn.disconnect();
        }
        synchronized (found) {
            found.put(link, img == null ? "" : img);
        }
        return img;
    }
}

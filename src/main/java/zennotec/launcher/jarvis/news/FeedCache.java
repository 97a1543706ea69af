package zennotec.launcher.jarvis.news;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zennotec.launcher.jarvis.news.model.FeedArticle;

/** In-memory cache of parsed feeds, keyed by request URL; entries expire after ten minutes. */
final class FeedCache {

    private static final long TTL_MS = 10 * 60 * 1000L;

    private static final Map<String, Entry> entries = new HashMap<>();

    private static final class Entry {
        final List<FeedArticle> articles;
        final long storedAt;

        Entry(List<FeedArticle> articles, long storedAt) {
            this.articles = articles;
            this.storedAt = storedAt;
        }
    }

    private FeedCache() {}

    /** The cached articles for the URL, or null when there are none or they are too old. */
    static synchronized List<FeedArticle> get(String url) {
        Entry e = entries.get(url);
        if (e == null) return null;
        if (System.currentTimeMillis() - e.storedAt > TTL_MS) {
            entries.remove(url);
            return null;
        }
        return new ArrayList<>(e.articles);
    }

    static synchronized void put(String url, List<FeedArticle> articles) {
        entries.put(url, new Entry(new ArrayList<>(articles), System.currentTimeMillis()));
    }
}

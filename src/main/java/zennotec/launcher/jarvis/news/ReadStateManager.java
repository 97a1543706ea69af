/*
 * Keeps the set of opened article links in memory, loaded once from prefs when the single instance
 * is built, and saves a fresh copy of the set whenever a new link is added.
 */
package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** Remembers which articles were opened, by link, in the prefs file "news_read_state". */
final class ReadStateManager {

    private static final String PREFS = "news_read_state";
    private static final String KEY_READ = "read_links";

    private static ReadStateManager instance;

    private final SharedPreferences prefs;
    private final Set<String> read;

    private ReadStateManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The set returned by getStringSet must not be changed, so a copy is kept.
        read = new HashSet<>(prefs.getStringSet(KEY_READ, new HashSet<>()));
    }

    static synchronized ReadStateManager getInstance(Context context) {
        if (instance == null) instance = new ReadStateManager(context);
        return instance;
    }

    synchronized boolean isRead(String link) {
        return link != null && read.contains(link);
    }

    synchronized void markAsRead(String link) {
        // A null or already-read link writes nothing.
        if (link == null || !read.add(link)) return;
        prefs.edit().putStringSet(KEY_READ, new HashSet<>(read)).apply();
    }
}

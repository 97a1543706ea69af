package zennotec.launcher.jarvis.news;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import zennotec.launcher.jarvis.news.model.FeedArticle;

/**
 * Joins the server's and the RSS feed's articles into one list, newest first. An article whose
 * link or title (ignoring case, spaces and punctuation) was already taken is dropped; the server's
 * copy wins, since it may carry an image. Articles without a date go last.
 */
final class FeedMerger {

    private FeedMerger() {}

    static List<FeedArticle> merge(List<FeedArticle> server, List<FeedArticle> rss) {
        List<FeedArticle> out = new ArrayList<>();
        Set<String> links = new HashSet<>();
        Set<String> titles = new HashSet<>();
        for (List<FeedArticle> source : new List[]{server, rss}) {
            if (source == null) continue;
            for (FeedArticle a : source) {
                if (a == null || a.title == null || a.title.isEmpty()) continue;
                String link = a.link == null ? "" : a.link.trim();
                String title = a.title.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]", "");
                if ((!link.isEmpty() && links.contains(link)) || titles.contains(title)) continue;
                if (!link.isEmpty()) links.add(link);
                titles.add(title);
                out.add(a);
            }
        }
        // The sort is stable, so articles with equal dates keep the server-first order.
        Collections.sort(out, (x, y) -> {
            if (x.pubDateMillis <= 0 || y.pubDateMillis <= 0) {
                return Boolean.compare(x.pubDateMillis <= 0, y.pubDateMillis <= 0);
            }
            return Long.compare(y.pubDateMillis, x.pubDateMillis);
        });
        return out;
    }
}

package zennotec.launcher.jarvis.news;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.jarvis.news.model.FeedArticle;

/**
 * Splits a merged list into the screen's three zones: the featured carousel takes the first
 * articles that have a picture, the headline ticker the next ones, and the feed the rest. Order is
 * kept within each zone.
 */
final class FeedZoneAllocator {

    static final int MAX_FEATURED = 5;
    static final int MAX_TICKER = 5;

    /** The three zones. */
    static final class Result {
        final List<FeedArticle> featured = new ArrayList<>();
        final List<FeedArticle> ticker = new ArrayList<>();
        final List<FeedArticle> feed = new ArrayList<>();
    }

    private FeedZoneAllocator() {}

    static Result allocate(List<FeedArticle> merged) {
        Result r = new Result();
        List<FeedArticle> rest = new ArrayList<>();
        for (FeedArticle a : merged) {
            boolean hasImage = a.imageUrl != null && !a.imageUrl.isEmpty();
            if (hasImage && r.featured.size() < MAX_FEATURED) {
                r.featured.add(a);
            } else {
                rest.add(a);
            }
        }
        for (FeedArticle a : rest) {
            if (r.ticker.size() < MAX_TICKER) {
                r.ticker.add(a);
            } else {
                r.feed.add(a);
            }
        }
        return r;
    }
}

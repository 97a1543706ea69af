package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import zennotec.launcher.jarvis.news.model.FeedArticle;
import zennotec.launcher.jarvis.news.model.NewsCategory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches headlines from Google News RSS for a category under the selected
 * region (from {@link NewsRegionPrefs}).
 *
 * Output: a list of {@link FeedArticle} ready for the adapter. pubDate is
 * parsed to epoch millis so the relative-time formatter works without
 * re-parsing every render.
 */
final class GoogleRssFetcher {

    /** How many articles to parse per feed. */
    private static final int MAX_ITEMS = 20;

    /** Network timeouts. */
    private static final int CONNECT_TIMEOUT_MS = 10_000;
    /**
     * The read timeout bounds each blocking read, not the whole download.
     */
    private static final int READ_TIMEOUT_MS    = 15_000;

    /** User agent sent with every feed request. */
    private static final String USER_AGENT =
            "Mozilla/5.0";

    /** Callbacks are delivered on the main thread. */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GoogleRssFetcher() { }

    /** Async result. Both callbacks fire on the main thread. */
    public interface RssCallback {
        void onSuccess(List<FeedArticle> articles);
        void onError(String message);
    }

    /**
     * Fetch articles for one category tab. category ∈ "top" | "local"
     * | "technology" | "sports" | "entertainment" | "health" | "science"
     * | "business"; any other value is reported as an unknown category.
     *
     * With {@code useCache} set, a cached result for the same URL is
     * delivered instead of hitting the network. Results and errors are
     * delivered via the callback on the main thread.
     */
    public static void fetchRss(
            final Context ctx,
            final String category,
            final RssCallback cb,
            final boolean useCache) {
        // Pre-build the URL on the caller's thread (needs ctx)
        final String url = buildUrl(ctx, category);

        new Thread(() -> {
            try {
                // Unknown categories are reported through onError without touching the cache or
                // the network.
                if (url == null) {
                    mainHandler.post(() -> reportUnknownCategory(cb, category));
                    return;
                }

                // Cache check — reuse already-parsed articles for this URL
                if (useCache) {
                    List<FeedArticle> cached = FeedCache.get(url);
                    // A cache hit returns without fetching. A miss falls through to the network
                    // even when useCache is set.
                    if (cached != null) {
                        mainHandler.post(() -> deliverRssArticles(cb, cached));
                        return;
                    }
                }

                // fetchUrl delivers success/error to the callback itself
                fetchUrl(url, cb);
            } catch (Exception e) {
                // Exceptions with no message fall back to toString(), so onError never receives
                // null.
                String msg = (e.getMessage() != null) ? e.getMessage() : e.toString();
                mainHandler.post(() -> deliverRssError(cb, msg));
            }
        }, "jarvis-news-rss").start();
    }

    /** Build the RSS URL for a category.
     *  Returns NULL only for an unknown category string.
     *
     *  Per-category mapping (all with the region's query params):
     *   top             → /rss
     *   local           → /rss/headlines/section/geo/<Country>
     *   technology      → /rss/topics/<TECHNOLOGY id>
     *   sports          → /rss/topics/<SPORTS id>
     *   entertainment   → /rss/topics/<ENTERTAINMENT id>
     *   health/science/business → /rss/search?q=<category label>
     */
    private static String buildUrl(Context ctx, String category) {
        NewsRegionPrefs p = NewsRegionPrefs.getInstance(ctx);
        String hlGlCeid = p.getRssParams().toQueryString();

        // category must be non-null: a switch on a null String throws NullPointerException here,
        // on the caller's thread, before any worker thread starts.
        switch (category) {
            // ── Topic feeds ─────────────────────────────────────────────
            case "sports":
                return "https://news.google.com/rss/topics/"
                    + TOPIC_SPORTS + "?" + hlGlCeid;
            case "entertainment":
                return "https://news.google.com/rss/topics/"
                    + TOPIC_ENTERTAINMENT + "?" + hlGlCeid;
            case "technology":
                return "https://news.google.com/rss/topics/"
                    + TOPIC_TECHNOLOGY + "?" + hlGlCeid;

            // ── Search feeds on the localized category label ────────────
            case "health":
            case "business":
            case "science":
                // The search query is the category label in the app's language. URLEncoder turns
                // spaces into '+', so "Health news" becomes "Health+news".
                return "https://news.google.com/rss/search?q="
                    + encode(NewsCategory.labelFor(ctx, category)) + "&" + hlGlCeid;

            // ── Top headlines + country section ─────────────────────────
            case "top":
                return "https://news.google.com/rss?" + hlGlCeid;
            case "local":
                // For example, "united-states" becomes "United%20States"; the country name is not
                // otherwise encoded.
                String country = p.getCountryApiName();
                String geoTitle = titleCaseSlug(country);
                return "https://news.google.com/rss/headlines/section/geo/"
                     + geoTitle + "?" + hlGlCeid;
            default:
                return null;   // unknown category — handled by caller
        }
    }

    /** Google News topic identifiers used in rss/topics/<id> URLs. */
    private static final String TOPIC_SPORTS        = "CAAqJggKIiBDQkFTRWdvSUwyMHZNRFp1ZEdvU0FtVnVHZ0pKVGlnQVAB";
    /**
     * Opaque identifiers, placed in the URL path verbatim without encoding.
     */
    private static final String TOPIC_ENTERTAINMENT = "CAAqJggKIiBDQkFTRWdvSUwyMHZNREpxYW5RU0FtVnVHZ0pKVGlnQVAB";
    private static final String TOPIC_TECHNOLOGY    = "CAAqJggKIiBDQkFTRWdvSUwyMHZNRGRqTVhZU0FtVnVHZ0pKVGlnQVAB";

    private static String encode(String s) {
        // A null input encodes as empty. UTF-8 is a charset every Java runtime must support, so
        // the catch does not fire for it.
        try { return URLEncoder.encode(s == null ? "" : s, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    /** Convert "south africa" → "South%20Africa" for URL geo/<X> usage. */
    private static String titleCaseSlug(String slug) {
        if (slug == null || slug.isEmpty()) return "";
        StringBuilder sb = new StringBuilder(slug.length());
        boolean upper = true;
        for (int i = 0; i < slug.length(); i++) {
            char c = slug.charAt(i);
            // Each separator emits its own %20, so "a--b" becomes "A%20%20B". Only the first
            // character and each character after a separator are uppercased; the rest are kept as
            // given.
            if (c == ' ' || c == '-' || c == '_') {
                sb.append("%20");
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }

    // ── callback delivery wrappers (thread boundary) ─────────────────────

    private static void reportUnknownCategory(RssCallback cb, String category) {
        cb.onError("Unknown category: " + category);
    }

    private static void deliverRssArticles(RssCallback cb, List<FeedArticle> out) {
        cb.onSuccess(out);
    }

    private static void deliverRssError(RssCallback cb, String message) {
        cb.onError(message);
    }

    private static void deliverUrlArticles(RssCallback cb, List<FeedArticle> out) {
        cb.onSuccess(out);
    }

    private static void deliverUrlError(RssCallback cb, String message) {
        cb.onError(message);
    }

    private static void fetchUrl(String url, RssCallback cb) {
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url.replace("https://news.google.com", System.getProperty("jarvis.newsrss.url", "https://news.google.com")));
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", USER_AGENT);
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);

            // getResponseCode sends the request. Any status outside 200–299 is delivered as, e.g.,
            // "HTTP 404" without reading the body.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                mainHandler.post(() -> deliverUrlError(cb, "HTTP " + code));
                return;
            }

            // Parse on the worker thread, off the main thread.
            final List<FeedArticle> out;
            // The stream is closed before caching and delivery, so the parsed list no longer
            // depends on the connection.
            try (InputStream in = new BufferedInputStream(conn.getInputStream())) {
                out = parseRss(in);
            }
            // Cache the parsed list before delivery.
            FeedCache.put(url, out);
            // The cache is written before the post, so a useCache call made after the callback
            // finds it. An empty list is cached too.
            mainHandler.post(() -> deliverUrlArticles(cb, out));
        } catch (Exception e) {
            String msg = (e.getMessage() != null) ? e.getMessage() : e.toString();
            mainHandler.post(() -> deliverUrlError(cb, msg));
        } finally {
            // Runs on every exit path, including the early return for a non-2xx status.
            if (conn != null) conn.disconnect();
        }
    }

    // ── RSS XML parsing ──────────────────────────────────────────────────

    /**
     * Pull up to MAX_ITEMS · {@code <title>}, {@code <link>}, {@code <pubDate>},
     * {@code <source>} out of each {@code <item>}. {@code <description>} is
     * not read; items without a title or link are skipped.
     */
    private static List<FeedArticle> parseRss(InputStream in) throws XmlPullParserException, IOException {
        ArrayList<FeedArticle> out = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        // Namespaces off: tags are matched by their plain names.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);

        int eventType = parser.getEventType();
        boolean inItem = false;
        String curTitle = null, curLink = null, curPubDate = null,
               curSource = null;
        // Parsing stops once MAX_ITEMS articles are built; the rest of the document is never read.
        while (eventType != XmlPullParser.END_DOCUMENT && out.size() < MAX_ITEMS) {
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String tag = parser.getName();
                    if ("item".equalsIgnoreCase(tag)) {
                        inItem = true;
                        // Fields are reset at each item start so values never carry over from the
                        // previous item.
                        curTitle = null; curLink = null; curPubDate = null; curSource = null;
                    } else if (inItem) {
                        if ("title".equalsIgnoreCase(tag)) {
                            curTitle = safeNextText(parser);
                        } else if ("link".equalsIgnoreCase(tag)) {
                            curLink = safeNextText(parser);
                        } else if ("pubDate".equalsIgnoreCase(tag)) {
                            curPubDate = safeNextText(parser);
                        } else if ("source".equalsIgnoreCase(tag)) {
                            curSource = safeNextText(parser);
                        }
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    String tag = parser.getName();
                    // The inItem check ignores a stray closing item tag that has no matching
                    // start.
                    if ("item".equalsIgnoreCase(tag) && inItem) {
                        inItem = false;
                        // An empty title or link element yields "" rather than null, so such items
                        // are still kept; only a missing element drops the item.
                        if (curTitle != null && curLink != null) {
                            FeedArticle a = new FeedArticle();
                            a.title     = stripSourceSuffix(clean(curTitle), curSource);
                            a.link      = curLink.trim();
                            a.pubDate   = curPubDate;
                            // Items with no source element are attributed to "Google News".
                            a.sourceId  = (curSource != null) ? clean(curSource) : "Google News";
                            a.type      = 1;
                            a.imageUrl  = null;
                            a.description  = null;
                            a.pubDateMillis = parseRfc822(curPubDate);
                            // Ids come from the link's hashCode, so two links with equal hashes
                            // share an id.
                            a.id        = "rss_" + curLink.hashCode();
                            out.add(a);
                        }
                    }
                    break;
                }
            }
            eventType = parser.next();
        }
        return out;
    }

    /** Read the element's text and move to its end tag; "" when there is no text. */
    private static String safeNextText(XmlPullParser p) throws XmlPullParserException, IOException {
        // An empty element lands straight on END_TAG and returns "", and the main loop's next()
        // moves past it. After text, nextTag skips whitespace to the next tag, so the main loop
        // never sees that text again.
        int t = p.next();
        if (t == XmlPullParser.TEXT) {
            String result = p.getText();
            // Advance to the element's END_TAG
            p.nextTag();
            return result;
        }
        return "";
    }

    /** Strip HTML tags and trim surrounding whitespace. */
    private static String clean(String s) {
        if (s == null) return "";
        // Cheap tag stripper — avoid pulling in a full HTML parser
        String stripped = s.replaceAll("<[^>]+>", "");
        return stripped.trim();
    }

    /** Google News RSS appends " - Source Name" to titles. Remove it once
     *  so the displayed title is clean and the source pill carries the
     *  attribution. */
    private static String stripSourceSuffix(String title, String source) {
        if (title == null || source == null) return title;
        // The source is cleaned the same way as the title so the suffix can match. For example,
        // "Rates rise - Some Outlet" with source "Some Outlet" becomes "Rates rise". Titles that
        // do not end in exactly " - " plus the source are left as they are.
        String suffix = " - " + clean(source);
        if (title.endsWith(suffix)) {
            return title.substring(0, title.length() - suffix.length()).trim();
        }
        return title;
    }

    /** Parse RFC 822 / RFC 1123 dates ("Fri, 05 Jul 2025 12:00:00 GMT"); 0 on failure. */
    private static long parseRfc822(String dateStr) {
        // A missing or empty pubDate gives 0, the no-date value that relativeTime renders as "".
        if (dateStr == null || dateStr.isEmpty()) return 0;
        // Try each accepted pubDate shape in turn.
        SimpleDateFormat[] formats = new SimpleDateFormat[]{
                new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH),
                new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH),
                new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH),
        };
        // Formats are built on every call because SimpleDateFormat is not thread-safe, and the
        // first one that parses wins. Locale.ENGLISH keeps day and month names parseable under any
        // device locale.
        for (SimpleDateFormat fmt : formats) {
            try {
                Date d = fmt.parse(dateStr.trim());
                if (d != null) return d.getTime();
            } catch (ParseException ignored) {
                // Try next format
            }
        }
        return 0;
    }
}

/*
 * Stand-in for the Google News RSS feed (news.google.com/rss...) that the news screen reads
 * (zennotec.launcher.jarvis.news.GoogleRssFetcher), and for the article pages whose og:image the
 * screen looks up (OgImageEnhancer). It answers from a JSON data file, read anew at each request:
 * {"topics": {"<topic id>": "<category>"}, "articles": [{"title", "source", "category",
 * "country", "lang", "published" (epoch ms), "image", "body"}]}.
 *   GET /rss?hl=&gl=&ceid=                  top stories of the edition (every category)
 *   GET /rss/topics/<id>?...                the category the data file gives the topic id
 *   GET /rss/search?q=<text>&...            articles whose category or title matches the text
 *   GET /rss/headlines/section/geo/<Name>?  the edition's "local" articles
 *   GET /article/<n>                        an article page with its og:image
 * The edition is gl (country) and the language of hl ("en-US" gives "en"); articles come newest
 * first, as RSS 2.0 items whose links point back at this server's article pages.
 * Point the app at it with -Djarvis.newsrss.url=http://127.0.0.1:<port>.
 * Run: java standin.NewsRssServer <port> <news.json>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class NewsRssServer {
    private NewsRssServer() {
    }

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } catch (Exception e) {
                PagesHttp.send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File data) throws Exception {
        String text = PagesHttp.read(data);
        if (text == null) {
            PagesHttp.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        JSONObject root = new JSONObject(text);
        JSONArray articles = root.optJSONArray("articles");
        if (articles == null) articles = new JSONArray();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = PagesHttp.query(exchange);

        if (path.startsWith("/article/")) {
            int n = Integer.parseInt(path.substring("/article/".length()));
            if (n < 0 || n >= articles.length()) {
                PagesHttp.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            JSONObject a = articles.getJSONObject(n);
            String image = a.optString("image", "");
            String html = "<html><head><title>" + PagesHttp.xml(a.optString("title")) + "</title>"
                    + (image.isEmpty() ? "" : "<meta property=\"og:image\" content=\"" + PagesHttp.xml(image) + "\">")
                    + "</head><body><h1>" + PagesHttp.xml(a.optString("title")) + "</h1><p>"
                    + PagesHttp.xml(a.optString("body")) + "</p></body></html>";
            PagesHttp.send(exchange, 200, "text/html; charset=utf-8", html);
            return;
        }

        String category;
        String search = null;
        if (path.equals("/rss") || path.equals("/rss/")) {
            category = null;
        } else if (path.startsWith("/rss/topics/")) {
            JSONObject topics = root.optJSONObject("topics");
            String id = path.substring("/rss/topics/".length());
            category = topics == null ? "" : topics.optString(id, "");
            if (category.isEmpty()) {
                PagesHttp.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
        } else if (path.equals("/rss/search")) {
            category = null;
            search = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        } else if (path.startsWith("/rss/headlines/section/geo/")) {
            category = "local";
        } else {
            PagesHttp.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String country = q.getOrDefault("gl", "");
        String hl = q.getOrDefault("hl", "");
        String lang = hl.contains("-") ? hl.substring(0, hl.indexOf('-')) : hl;

        List<Integer> picked = new ArrayList<>();
        for (int i = 0; i < articles.length(); i++) {
            JSONObject a = articles.getJSONObject(i);
            if (!country.isEmpty() && !country.equalsIgnoreCase(a.optString("country", country))) continue;
            if (!lang.isEmpty() && !lang.equalsIgnoreCase(a.optString("lang", lang))) continue;
            if (category != null && !category.equalsIgnoreCase(a.optString("category"))) continue;
            if (search != null && !search.isEmpty()
                    && !a.optString("category").toLowerCase(Locale.ROOT).contains(search)
                    && !search.contains(a.optString("category").toLowerCase(Locale.ROOT))
                    && !a.optString("title").toLowerCase(Locale.ROOT).contains(search)) continue;
            picked.add(i);
        }
        final JSONArray all = articles;
        picked.sort((x, y) -> Long.compare(all.optJSONObject(y).optLong("published"), all.optJSONObject(x).optLong("published")));

        SimpleDateFormat rfc = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        rfc.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>")
                .append("<title>").append(PagesHttp.xml(category == null ? "Top stories" : category)).append("</title>");
        String base = PagesHttp.base(exchange);
        for (int i : picked) {
            JSONObject a = articles.getJSONObject(i);
            String source = a.optString("source", "");
            rss.append("<item><title>").append(PagesHttp.xml(a.optString("title") + (source.isEmpty() ? "" : " - " + source)))
                    .append("</title><link>").append(base).append("/article/").append(i).append("</link>");
            if (a.has("published")) {
                rss.append("<pubDate>").append(rfc.format(new Date(a.optLong("published")))).append("</pubDate>");
            }
            if (!source.isEmpty()) rss.append("<source url=\"").append(base).append("\">").append(PagesHttp.xml(source)).append("</source>");
            rss.append("</item>");
        }
        rss.append("</channel></rss>");
        PagesHttp.send(exchange, 200, "application/rss+xml; charset=utf-8", rss.toString());
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("news feed on http://127.0.0.1:" + server.getAddress().getPort() + "/rss");
    }
}

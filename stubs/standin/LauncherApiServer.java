/*
 * Stand-in for the launcher's own API (launcher-api.example): the news screen's second source
 * (zennotec.launcher.jarvis.news.ServerNewsFetcher) and the wallpaper list the assistant's "change
 * wallpaper" picks from (unnamed.AssistantActions.fetchRemoteConfig). It answers from data files
 * read anew at each request:
 *   GET  /api/news?category=&country=&lang=  the news file's articles of that category ("top":
 *        every category), country and language, newest first, as {"articles": [{"id", "title",
 *        "url", "source", "published", "image", "description"}]}; the news file has the format
 *        NewsRssServer reads, and the urls point at this server's /article/<n> pages
 *   GET  /article/<n>                         that article's page (with its og:image)
 *   POST /api/get                             the wallpaper file as it is ({"data": [...]})
 *   GET  /files/<name>                        a file of the files directory (wallpaper pictures)
 * A missing data file answers 404. Settings: -Djarvis.launcherapi.url=http://127.0.0.1:<port>
 * and, for the pictures, -Djarvis.wallpapers.url=http://127.0.0.1:<port>/files.
 * Run: java standin.LauncherApiServer <port> <news.json> <wallpapers.json> <files dir>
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LauncherApiServer {
    private LauncherApiServer() {
    }

    public static HttpServer start(int port, File news, File wallpapers, File filesDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, news, wallpapers, filesDir);
            } catch (Exception e) {
                PagesHttp.send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File news, File wallpapers, File filesDir) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if ("POST".equals(method) && path.equals("/api/get")) {
            PagesHttp.body(exchange);
            String text = PagesHttp.read(wallpapers);
            if (text == null) {
                PagesHttp.send(exchange, 404, "application/json", new byte[0]);
            } else {
                PagesHttp.send(exchange, 200, "application/json; charset=utf-8", text);
            }
            return;
        }
        if ("GET".equals(method) && path.startsWith("/files/")) {
            File f = new File(filesDir, path.substring("/files/".length()));
            if (!f.isFile() || !f.getCanonicalPath().startsWith(filesDir.getCanonicalPath())) {
                PagesHttp.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                PagesHttp.send(exchange, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
            }
            return;
        }
        String text = PagesHttp.read(news);
        if (text == null || !"GET".equals(method)) {
            PagesHttp.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        JSONArray articles = new JSONObject(text).optJSONArray("articles");
        if (articles == null) articles = new JSONArray();
        if (path.startsWith("/article/")) {
            int n = Integer.parseInt(path.substring("/article/".length()));
            if (n < 0 || n >= articles.length()) {
                PagesHttp.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            JSONObject a = articles.getJSONObject(n);
            String image = a.optString("image", "");
            PagesHttp.send(exchange, 200, "text/html; charset=utf-8", "<html><head>"
                    + (image.isEmpty() ? "" : "<meta property=\"og:image\" content=\"" + PagesHttp.xml(image) + "\">")
                    + "</head><body>" + PagesHttp.xml(a.optString("body")) + "</body></html>");
            return;
        }
        if (!path.equals("/api/news")) {
            PagesHttp.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> q = PagesHttp.query(exchange);
        String category = q.getOrDefault("category", "top");
        String country = q.getOrDefault("country", "");
        String lang = q.getOrDefault("lang", "");
        List<Integer> picked = new ArrayList<>();
        for (int i = 0; i < articles.length(); i++) {
            JSONObject a = articles.getJSONObject(i);
            if (!country.isEmpty() && !country.equalsIgnoreCase(a.optString("country", country))) continue;
            if (!lang.isEmpty() && !lang.equalsIgnoreCase(a.optString("lang", lang))) continue;
            if (!"top".equals(category) && !category.equalsIgnoreCase(a.optString("category"))) continue;
            picked.add(i);
        }
        final JSONArray all = articles;
        picked.sort((x, y) -> Long.compare(all.optJSONObject(y).optLong("published"), all.optJSONObject(x).optLong("published")));
        JSONArray out = new JSONArray();
        String base = PagesHttp.base(exchange);
        for (int i : picked) {
            JSONObject a = articles.getJSONObject(i);
            JSONObject o = new JSONObject();
            o.put("id", "srv_" + i);
            o.put("title", a.optString("title"));
            o.put("url", base + "/article/" + i);
            o.put("source", a.optString("source"));
            o.put("published", a.optLong("published"));
            if (a.has("image")) o.put("image", a.optString("image"));
            o.put("description", a.optString("body"));
            out.put(o);
        }
        PagesHttp.send(exchange, 200, "application/json; charset=utf-8", new JSONObject().put("articles", out).toString());
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]), new File(args[3]));
        System.out.println("launcher API on http://127.0.0.1:" + server.getAddress().getPort());
    }
}

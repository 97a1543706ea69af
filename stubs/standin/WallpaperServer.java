/*
 * Stand-in for the wallpaper and media servers the app names (wallpapers.example, cdn.example,
 * media.example, launcher.example, wallpaper-host.example, showcase.example). It runs on this
 * machine and lists and serves what a data folder holds, read anew at each request:
 *   <data>/static/<category>/<image>        -> GET or POST /api/get        {"wallpapers": [...]}
 *   <data>/live/<category>/<video>          -> GET /api/live               {"wallpapers": [...]}
 *   <data>/parallax/<category>/<name>/      -> GET /api/parallax/list      {"success": true, "data": [...]}
 *       (original.*, depth.*, optional thumb.*)
 *   <data>/showcase/<24-hex id>.<image>     -> GET /api/v1/showcase        {"items": [...]}
 *   any other GET /<path>                   -> the file <data>/<path> (404 when missing)
 * A wallpaper's price comes from <data>/prices.properties (path=price, e.g. static/space/a.jpg=1.99;
 * a parallax entry by its folder path), "free" when not listed; downloads likewise from
 * <data>/downloads.properties. URLs in the answers point back at this server (its Host header).
 * Point the app at it with the system properties jarvis.wallpapers.url (static and live lists,
 * thumbnails), jarvis.parallax.url (parallax list), jarvis.wallpaperhost.url (parallax images),
 * e.g. -Djarvis.wallpapers.url=http://127.0.0.1:<port>. With a keystore it answers https (for the
 * showcase, whose client accepts https URLs only).
 * Run: java standin.WallpaperServer <port> <data folder> [<keystore.p12> <password>]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WallpaperServer {
    private WallpaperServer() {
    }

    /** Starts the server on 127.0.0.1 over http (port 0 picks a free port: see getAddress().getPort()). */
    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(exchange, data, "http"));
        server.start();
        return server;
    }

    /** Starts the server on 127.0.0.1 over https with the key in a PKCS12 keystore. */
    public static HttpsServer startHttps(int port, File data, File keystore, char[] password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> handle(exchange, data, "https"));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File data, String scheme) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = scheme + "://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        String method = exchange.getRequestMethod();
        try {
            if (path.equals("/api/get")) {
                send(exchange, 200, "application/json", json(listFlat(data, "static", base)));
            } else if (path.equals("/api/live") && method.equals("GET")) {
                send(exchange, 200, "application/json", json(listFlat(data, "live", base)));
            } else if (path.equals("/api/parallax/list") && method.equals("GET")) {
                send(exchange, 200, "application/json", json(listParallax(data, base)));
            } else if (path.equals("/api/v1/showcase") && method.equals("GET")) {
                send(exchange, 200, "application/json", json(listShowcase(data, base)));
            } else if (method.equals("GET")) {
                File file = new File(data, path.substring(1)).getCanonicalFile();
                if (!file.getPath().startsWith(data.getCanonicalPath()) || !file.isFile()) {
                    send(exchange, 404, "text/plain", "");
                } else {
                    sendBytes(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                }
            } else {
                send(exchange, 405, "text/plain", "");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    private static Properties props(File data, String name) throws IOException {
        Properties p = new Properties();
        File f = new File(data, name);
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            }
        }
        return p;
    }

    private static File[] sorted(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    /** {"wallpapers": [{path, thumb, size, price, category, downloads}]} for <data>/<kind>/<category>/<file>. */
    private static Map<String, Object> listFlat(File data, String kind, String base) throws IOException {
        Properties prices = props(data, "prices.properties");
        Properties downloads = props(data, "downloads.properties");
        List<Object> list = new ArrayList<>();
        for (File category : sorted(new File(data, kind))) {
            if (!category.isDirectory()) continue;
            for (File file : sorted(category)) {
                if (!file.isFile()) continue;
                String rel = kind + "/" + category.getName() + "/" + file.getName();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("path", rel);
                item.put("thumb", rel);
                item.put("size", String.format(Locale.US, "%.1f MB", file.length() / 1048576.0));
                item.put("price", prices.getProperty(rel, "free"));
                item.put("category", category.getName());
                item.put("downloads", downloads.getProperty(rel, "0"));
                list.add(item);
            }
        }
        return obj("wallpapers", list);
    }

    private static File find(File dir, String stem) {
        for (File f : sorted(dir)) {
            if (f.isFile() && f.getName().startsWith(stem + ".")) return f;
        }
        return null;
    }

    /** {"success": true, "data": [{_id, title, category, original_path, depth_path, thumbnail_path, wall_price, downloads}]}. */
    private static Map<String, Object> listParallax(File data, String base) throws IOException {
        Properties prices = props(data, "prices.properties");
        Properties downloads = props(data, "downloads.properties");
        List<Object> list = new ArrayList<>();
        for (File category : sorted(new File(data, "parallax"))) {
            if (!category.isDirectory()) continue;
            for (File entry : sorted(category)) {
                File original = find(entry, "original");
                File depth = find(entry, "depth");
                if (!entry.isDirectory() || original == null || depth == null) continue;
                File thumb = find(entry, "thumb");
                String rel = "parallax/" + category.getName() + "/" + entry.getName();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("_id", rel);
                item.put("title", entry.getName());
                item.put("category", category.getName());
                item.put("original_path", base + "/" + rel + "/" + original.getName());
                item.put("depth_path", base + "/" + rel + "/" + depth.getName());
                item.put("thumbnail_path", base + "/" + rel + "/" + (thumb != null ? thumb : original).getName());
                item.put("wall_price", prices.getProperty(rel, "free"));
                item.put("downloads", Integer.parseInt(downloads.getProperty(rel, "0")));
                list.add(item);
            }
        }
        Map<String, Object> answer = obj("success", Boolean.TRUE);
        answer.put("data", list);
        return answer;
    }

    /** {"items": [{id, title, kind, dominant, thumb: {url}, preview: {url}}]} for <data>/showcase/<id>.<ext>. */
    private static Map<String, Object> listShowcase(File data, String base) {
        List<Object> list = new ArrayList<>();
        for (File file : sorted(new File(data, "showcase"))) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (!file.isFile() || dot <= 0) continue;
            String url = base + "/showcase/" + name;
            Map<String, Object> item = obj("id", name.substring(0, dot));
            item.put("title", name.substring(0, dot));
            item.put("kind", "static");
            item.put("dominant", "#000000");
            item.put("thumb", obj("url", url));
            item.put("preview", obj("url", url));
            list.add(item);
        }
        return obj("items", list);
    }

    private static Map<String, Object> obj(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    /** Writes maps, lists, strings and numbers as JSON. */
    private static String json(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) out.append(',');
                first = false;
                write(out, String.valueOf(e.getKey()));
                out.append(':');
                write(out, e.getValue());
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            boolean first = true;
            for (Object o : (List<?>) value) {
                if (!first) out.append(',');
                first = false;
                write(out, o);
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            out.append('"');
            for (char c : String.valueOf(value).toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        sendBytes(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        File data = new File(args[1]);
        if (args.length >= 4) {
            HttpsServer server = startHttps(Integer.parseInt(args[0]), data, new File(args[2]), args[3].toCharArray());
            System.out.println("wallpaper stand-in on https://127.0.0.1:" + server.getAddress().getPort());
        } else {
            HttpServer server = start(Integer.parseInt(args[0]), data);
            System.out.println("wallpaper stand-in on http://127.0.0.1:" + server.getAddress().getPort());
        }
    }
}

/*
 * Stand-in for the icon pack server (api.iconpacks.example): the remote icon pack catalogue and the
 * Jarvis line icons that OrbitIconSyncWorker fetches. It runs on this machine and answers from a
 * data folder it is given, read anew at each request:
 *   <data>/icon-packs.json         the catalogue ({"enabled", "packs": [...]}, see IconPackManager);
 *   <data>/jarvis-icons/<pkg>.svg  one line icon an app package;
 *   any other file                 served as it is (pack images).
 * GET /api/icon-packs              the catalogue, with an ETag; If-None-Match with that ETag gives 304;
 * GET /api/jarvis-icons            {"icons": [the package names of the SVGs held]};
 * GET /api/jarvis-icons/<pkg>.svg  that SVG;
 * GET /<path>                      the file <data>/<path>.
 * Anything missing answers 404. Point the app at it with the system properties
 * jarvis.iconpacks.url=http://127.0.0.1:<port>/api/icon-packs?app=jarvis and
 * jarvis.icons.url=http://127.0.0.1:<port>/api/jarvis-icons
 * Run: java standin.IconPackServer <port> <data folder>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public final class IconPackServer {
    private IconPackServer() {
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free port: see getAddress().getPort()). */
    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, data.getCanonicalFile());
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File data) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            ThemeServer.send(exchange, 405, null, new byte[0]);
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/icon-packs")) {
            File catalogue = new File(data, "icon-packs.json");
            if (!catalogue.isFile()) {
                ThemeServer.send(exchange, 404, null, new byte[0]);
                return;
            }
            byte[] body = Files.readAllBytes(catalogue.toPath());
            String etag = "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"";
            exchange.getResponseHeaders().set("ETag", etag);
            if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                ThemeServer.send(exchange, 304, null, new byte[0]);
                return;
            }
            ThemeServer.send(exchange, 200, "application/json; charset=utf-8", body);
            return;
        }
        if (path.equals("/api/jarvis-icons")) {
            StringBuilder json = new StringBuilder("{\"icons\":[");
            File[] svgs = new File(data, "jarvis-icons").listFiles((dir, name) -> name.endsWith(".svg"));
            if (svgs != null) {
                Arrays.sort(svgs);
                for (int i = 0; i < svgs.length; i++) {
                    String name = svgs[i].getName();
                    if (i > 0) json.append(',');
                    json.append('"').append(name, 0, name.length() - 4).append('"');
                }
            }
            ThemeServer.send(exchange, 200, "application/json; charset=utf-8",
                    json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String relative = path.startsWith("/api/jarvis-icons/") ? "jarvis-icons/" + path.substring("/api/jarvis-icons/".length())
                : path.substring(1);
        File file = ThemeServer.inside(data, relative);
        if (file == null || !file.isFile()) {
            ThemeServer.send(exchange, 404, null, new byte[0]);
            return;
        }
        String type = Files.probeContentType(file.toPath());
        ThemeServer.send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("icon pack server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}

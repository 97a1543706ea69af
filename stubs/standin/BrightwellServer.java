/*
 * Stand-in for the paid-install webhook at brightwell.example (POST /api/webhooks/paid-install),
 * which BackgroundTask3 case 22 pings once per install. It runs on this machine and answers from
 * the data it is given: a data directory that may hold packages.txt (one accepted package name a
 * line; without the file every package is accepted) and where each accepted ping is appended to
 * installs.jsonl. POST answers 400 without a packageName, 404 for a package not listed, else 200
 * with the number of pings recorded for that package; GET ?packageName=... answers that number.
 * Point the app at it with the JVM system property
 * brightwell.url=http://127.0.0.1:<port>/api/webhooks/paid-install.
 * Run alone: java -cp target/classes standin.BrightwellServer <port> <data directory>.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BrightwellServer {
    public static final String PATH = "/api/webhooks/paid-install";
    private static final Pattern PACKAGE = Pattern.compile("\"packageName\"\\s*:\\s*\"([^\"]*)\"");

    private final HttpServer server;
    private final File dataDir;

    public BrightwellServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
    }

    public BrightwellServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app in the system property brightwell.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                String body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Matcher m = PACKAGE.matcher(body);
                if (!m.find() || m.group(1).isEmpty()) {
                    reply(exchange, 400, "{\"error\":\"packageName missing\"}");
                    return;
                }
                String pkg = m.group(1);
                if (!accepted(pkg)) {
                    reply(exchange, 404, "{\"error\":\"unknown package\"}");
                    return;
                }
                Files.write(new File(dataDir, "installs.jsonl").toPath(),
                        (body.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                reply(exchange, 200, "{\"ok\":true,\"count\":" + count(pkg) + "}");
            } else if ("GET".equals(exchange.getRequestMethod())) {
                String query = exchange.getRequestURI().getRawQuery();
                String pkg = null;
                if (query != null) {
                    for (String pair : query.split("&")) {
                        if (pair.startsWith("packageName=")) {
                            pkg = URLDecoder.decode(pair.substring(12), "UTF-8");
                        }
                    }
                }
                if (pkg == null) {
                    reply(exchange, 400, "{\"error\":\"packageName missing\"}");
                    return;
                }
                reply(exchange, 200, "{\"count\":" + count(pkg) + "}");
            } else {
                reply(exchange, 405, "{\"error\":\"method not allowed\"}");
            }
        } finally {
            exchange.close();
        }
    }

    private boolean accepted(String pkg) throws IOException {
        File list = new File(dataDir, "packages.txt");
        if (!list.exists()) {
            return true;
        }
        for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    private int count(String pkg) throws IOException {
        File log = new File(dataDir, "installs.jsonl");
        if (!log.exists()) {
            return 0;
        }
        int n = 0;
        List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            Matcher m = PACKAGE.matcher(line);
            if (m.find() && m.group(1).equals(pkg)) {
                n++;
            }
        }
        return n;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "target/brightwell");
        dir.mkdirs();
        BrightwellServer s = new BrightwellServer(port, dir).start();
        System.out.println("Brightwell stand-in at " + s.url() + ", data in " + dir.getAbsolutePath());
    }
}

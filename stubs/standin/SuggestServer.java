/*
 * Stand-in for the web search suggestion service that
 * zennotec.launcher.jarvis.data.repository.SearchSuggestionRepository asks. It runs on this machine
 * and answers GET <any path>?q=<query> with ["<query>", [...]]: the lines of a phrases file it is
 * given (one phrase a line, read anew at each request) that start with the query, ignoring case,
 * at most 10. Point the app at it with the system property
 * jarvis.suggest.url=http://127.0.0.1:<port>/complete/search.
 * Run: java standin.SuggestServer <port> <phrases.txt>
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SuggestServer {
    private SuggestServer() {
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free port: see getAddress().getPort()). */
    public static HttpServer start(int port, File phrases) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String query = "";
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.startsWith("q=")) {
                        query = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
                    }
                }
            }
            List<String> lines = phrases.isFile() ? Files.readAllLines(phrases.toPath()) : new ArrayList<>();
            String prefix = query.trim().toLowerCase(Locale.ROOT);
            StringBuilder json = new StringBuilder("[").append(quote(query)).append(",[");
            int count = 0;
            for (String line : lines) {
                String phrase = line.trim();
                if (phrase.isEmpty() || prefix.isEmpty() || !phrase.toLowerCase(Locale.ROOT).startsWith(prefix)) continue;
                if (count > 0) json.append(',');
                json.append(quote(phrase));
                if (++count == 10) break;
            }
            json.append("]]");
            byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("suggestions on http://127.0.0.1:" + server.getAddress().getPort() + "/complete/search");
    }
}

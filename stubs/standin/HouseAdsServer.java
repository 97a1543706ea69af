/*
 * Stand-in for the house ads feed server (the list of the maker's other apps that
 * zennotec.launcher.jarvis.housead.HouseAdsManager shows in the settings carousel). It runs on this
 * machine and answers GET <any path> with the contents of a JSON data file it is given
 * ({"ads": [{"id", "title", "subtitle", "packageName", "imageUrl"}, ...]}), read anew at each request;
 * a missing file answers 404. Point the app at it with the system property
 * jarvis.houseads.url=http://127.0.0.1:<port>/api/houseads.
 * Run: java standin.HouseAdsServer <port> <data.json>
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class HouseAdsServer {
    private HouseAdsServer() {
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free port: see getAddress().getPort()). */
    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            int status;
            if (!"GET".equals(exchange.getRequestMethod())) {
                status = 405;
                body = new byte[0];
            } else if (data.isFile()) {
                status = 200;
                body = Files.readAllBytes(data.toPath());
            } else {
                status = 404;
                body = new byte[0];
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("house ads feed on http://127.0.0.1:" + server.getAddress().getPort() + "/api/houseads");
    }
}

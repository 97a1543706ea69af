/*
 * Stand-in for the theme servers (themes.example and cdn.example): the premium theme catalogue,
 * its images and the theme packs. It runs on this machine and answers from a data folder it is
 * given, read anew at each request:
 *   <data>/<id>/meta.json    one catalogue entry (a JarvisTheme as JSON);
 *   <data>/<id>/theme/...    the files of the pack (theme.json, core_icon.png, wallpaper.png, ...);
 *   any other file           served as it is (thumbnails, screenshots, wallpapers).
 * GET /api/get/jarvis_themes               the JSON array of every meta.json, by folder name;
 * GET /api/get/jarvis_themes/<id>/download the pack folder <data>/<id>/theme as a zip;
 * GET /<path>                              the file <data>/<path>.
 * Anything missing answers 404. Point the app at it with the system property
 * jarvis.themes.url=http://127.0.0.1:<port>/
 * Run: java standin.ThemeServer <port> <data folder>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ThemeServer {
    private ThemeServer() {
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
            send(exchange, 405, null, new byte[0]);
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/get/jarvis_themes") || path.equals("/api/get/jarvis_themes/")) {
            send(exchange, 200, "application/json; charset=utf-8", catalogue(data));
            return;
        }
        if (path.startsWith("/api/get/jarvis_themes/") && path.endsWith("/download")) {
            String id = path.substring("/api/get/jarvis_themes/".length(), path.length() - "/download".length());
            File pack = inside(data, id + "/theme");
            if (pack == null || !pack.isDirectory()) {
                send(exchange, 404, null, new byte[0]);
                return;
            }
            send(exchange, 200, "application/zip", zip(pack));
            return;
        }
        File file = inside(data, path.substring(1));
        if (file == null || !file.isFile()) {
            send(exchange, 404, null, new byte[0]);
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static byte[] catalogue(File data) throws IOException {
        StringBuilder json = new StringBuilder("[");
        File[] folders = data.listFiles(File::isDirectory);
        if (folders != null) {
            Arrays.sort(folders);
            for (File folder : folders) {
                File meta = new File(folder, "meta.json");
                if (!meta.isFile()) continue;
                if (json.length() > 1) json.append(',');
                json.append(new String(Files.readAllBytes(meta.toPath()), StandardCharsets.UTF_8).trim());
            }
        }
        return json.append(']').toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addTree(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void addTree(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                addTree(zip, child, name + "/");
            } else {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }

    /** The file for a request path, or null when it would lie outside the data folder. */
    static File inside(File root, String relative) throws IOException {
        File file = new File(root, relative).getCanonicalFile();
        return file.getPath().startsWith(root.getPath() + File.separator) ? file : null;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("theme server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}

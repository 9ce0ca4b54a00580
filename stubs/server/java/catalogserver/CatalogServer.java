// Stands in for the app's catalog server (the base URL in res/values/settings.xml): it serves
// catalog.json, the smoke videos, the wallpapers and their previews, moreapps.json and the app
// icons from one local folder, on 127.0.0.1 only. POSTs (the download registration) answer {}.
// It needs only the JDK: java stubs/server/java/catalogserver/CatalogServer.java serves stubs/server/www.
package catalogserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class CatalogServer {

    private final HttpServer server;
    private final Path root;

    private CatalogServer(int port, File root) throws IOException {
        this.root = root.toPath().toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CatalogServer start(int port, File root) throws IOException {
        return new CatalogServer(port, root);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(8642, new File("stubs/server/www"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("POST")) {
            send(exchange, 200, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/catalog.json")) {
            String catalog = "{\"Smokes\":" + section(root.resolve("Videos"), "VIDDS")
                    + ",\"Wallpapers\":" + section(root.resolve("Wallpaper/Wallpaper"), "Images") + "}";
            send(exchange, 200, "application/json; charset=utf-8", catalog.getBytes(StandardCharsets.UTF_8));
        } else {
            Path file = root.resolve(path.substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
            if (file.toString().endsWith(".json")) {
                type = "application/json; charset=utf-8";
            }
            send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        }
    }

    /** [{"ATOZ": letter, key: [names]}, ...]: one entry per letter folder under dir, letters and names sorted. */
    private static String section(Path dir, String key) {
        StringBuilder json = new StringBuilder("[");
        File[] letters = dir.toFile().listFiles(File::isDirectory);
        if (letters != null) {
            Arrays.sort(letters);
            for (File letter : letters) {
                String[] names = letter.list((d, name) -> new File(d, name).isFile());
                Arrays.sort(names);
                if (json.length() > 1) {
                    json.append(',');
                }
                json.append("{\"ATOZ\":").append(quote(letter.getName())).append(",\"").append(key).append("\":[");
                for (int i = 0; i < names.length; i++) {
                    json.append(i > 0 ? "," : "").append(quote(names[i]));
                }
                json.append("]}");
            }
        }
        return json.append(']').toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}

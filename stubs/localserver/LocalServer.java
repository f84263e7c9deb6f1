// Stand-in for the app's remote database and image server: a small HTTP server on 127.0.0.1.
// Files are read relative to the working directory:
//   GET /<path>.json         subtree of stubs/data/database.json at that path (or null)
//   GET /api/category/<id>   {"data":[{"image":"http://<Host>/images/<id>/<file>"}, ...]},
//                            built from the picture files in stubs/images/<id>/, sorted by name
//   GET /images/<rest>       the file stubs/images/<rest>
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike the Firebase Realtime Database REST API it imitates for /<path>.json, it drops the query
 * string, so parameters such as auth, shallow, orderBy or limitToFirst have no effect.
 */
public class LocalServer {
    private static final File DATA_FILE = new File("stubs/data/database.json");
    private static final File IMAGES_DIR = new File("stubs/images");
    private static final String CATEGORY_PREFIX = "/api/category/";
    private static final String IMAGES_PREFIX = "/images/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final int port;
    private HttpServer server;
    private ExecutorService executor;

    public LocalServer(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // The Firebase REST API also takes PUT, PATCH, POST and DELETE to write data; here
            // every write is refused with 405 and the data file never changes.
            if (!"GET".equals(exchange.getRequestMethod())) {
                sendText(exchange, 405, "method not allowed");
                return;
            }
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(CATEGORY_PREFIX)) {
                sendCategory(exchange, path.substring(CATEGORY_PREFIX.length()));
            } else if (path.startsWith(IMAGES_PREFIX)) {
                sendImage(exchange, path.substring(IMAGES_PREFIX.length()));
            } else if (path.endsWith(".json")) {
                sendData(exchange, path.substring(0, path.length() - ".json".length()));
            } else {
                sendText(exchange, 404, "not found");
            }
        } catch (IOException | RuntimeException e) {
            sendText(exchange, 500, "server error: " + e);
        } finally {
            exchange.close();
        }
    }

    private void sendData(HttpExchange exchange, String path) throws IOException {
        String text = new String(Files.readAllBytes(DATA_FILE.toPath()), StandardCharsets.UTF_8);
        JsonElement node = JsonParser.parseString(text);
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            node = child(node, segment);
        }
        send(exchange, 200, "application/json", gson.toJson(node).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement child(JsonElement node, String segment) {
        if (node.isJsonObject()) {
            JsonElement value = node.getAsJsonObject().get(segment);
            return value == null ? JsonNull.INSTANCE : value;
        }
        if (node.isJsonArray() && segment.matches("\\d{1,9}")) {
            JsonArray array = node.getAsJsonArray();
            int index = Integer.parseInt(segment);
            return index < array.size() ? array.get(index) : JsonNull.INSTANCE;
        }
        return JsonNull.INSTANCE;
    }

    private void sendCategory(HttpExchange exchange, String id) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonArray items = new JsonArray();
        for (String name : pictureNames(id)) {
            JsonObject item = new JsonObject();
            item.addProperty("image", "http://" + host + IMAGES_PREFIX + id + "/" + name);
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("data", items);
        send(exchange, 200, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> pictureNames(String id) {
        List<String> names = new ArrayList<>();
        if (id.isEmpty() || id.contains("/") || id.contains("..")) {
            return names;
        }
        File[] files = new File(IMAGES_DIR, id).listFiles();
        if (files == null) {
            return names;
        }
        for (File file : files) {
            if (file.isFile() && isPicture(file.getName())) {
                names.add(file.getName());
            }
        }
        Collections.sort(names);
        return names;
    }

    private static boolean isPicture(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg");
    }

    private static void sendImage(HttpExchange exchange, String rest) throws IOException {
        if (rest.contains("..")) {
            sendText(exchange, 403, "forbidden");
            return;
        }
        File file = new File(IMAGES_DIR, rest);
        if (!file.isFile()) {
            sendText(exchange, 404, "not found");
            return;
        }
        String lower = rest.toLowerCase();
        String type = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "image/png";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shop's backend, which is not available here: a small HTTP server on a loopback
 * port that answers the API paths the app calls from the data it loads (stubserver/shop.json on
 * the class path), working the answers out from each request. Replies use the app's envelope:
 * {"ret":1,"data":...} or {"ret":0,"error":{"code":...,"msg":...}}. Files under /static/ are
 * served from stubserver/static/.
 */
public final class ShopServer {
    /** A request the data cannot answer: its error code and message go back to the app. */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Answers one path: the request body in, the reply's data out (null for none). */
    public interface Handler {
        JsonElement handle(JsonObject request);
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private final Map<String, RawHandler> rawHandlers = new HashMap<>();
    private HttpServer server;

    /** Every server made in this process (a test starts the users' state again on each). */
    private static final List<ShopServer> MADE = new ArrayList<>();

    public ShopServer(JsonObject data) throws IOException {
        this.data = data;
        ShopHandlers.register(this);
        synchronized (MADE) {
            MADE.add(this);
        }
    }

    /** Runs the action on the part of that type of every server made, holding the part's lock. */
    static <T> void eachPart(Class<T> type, java.util.function.Consumer<T> action) {
        synchronized (MADE) {
            for (ShopServer shop : MADE) {
                T part = shop.part(type);
                synchronized (part) {
                    action.accept(part);
                }
            }
        }
    }

    /** Starts a server on a free loopback port with the shipped data. */
    public static ShopServer start() throws IOException {
        ShopServer shop = new ShopServer(loadData());
        shop.listen(0);
        return shop;
    }

    public static JsonObject loadData() throws IOException {
        return loadData("shop.json");
    }

    /** A data file beside this class (each area of the shop may keep its own). */
    public static JsonObject loadData(String name) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public JsonObject data() {
        return data;
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Answers the paths under a prefix from the raw exchange: a body that is not JSON, a reply of another form. */
    public interface RawHandler {
        void handle(HttpExchange exchange) throws IOException;
    }

    /** A service with its own request and reply forms (like an image store), at the paths under prefix. */
    public void onRaw(String prefix, RawHandler handler) {
        rawHandlers.put(prefix, handler);
    }

    /** One part of the shop that other areas read (the catalogue, the users' carts, orders, coupons). */
    public synchronized <T> T part(Class<T> type) {
        return type.cast(parts.get(type));
    }

    /** Changes a goods' stock in the catalogue (the shop sold out, or restocked); a test sets it. */
    public void setStock(String goodsId, int stock) {
        Catalogue catalogue = Catalogue.of(this);
        synchronized (catalogue) {
            catalogue.require(goodsId).addProperty("stock", stock);
        }
    }

    synchronized void addPart(Object part) {
        parts.put(part.getClass(), part);
    }

    /** Answers a path as a request to it would be answered (one area asking another's path). */
    public JsonElement call(String path, JsonObject request) {
        Handler handler = handlers.get(path);
        if (handler == null) {
            throw new ApiError(404, "no such path: " + path);
        }
        return handler.handle(request);
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** The address the app is given as its server setting, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A path of this server's (like "static/advert.png") as a full address; full addresses stay. */
    public String url(String path) {
        return path.contains("://") ? path : baseUrl() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("static/")) {
                serveFile(exchange, path);
                return;
            }
            for (Map.Entry<String, RawHandler> raw : rawHandlers.entrySet()) {
                if (path.startsWith(raw.getKey())) {
                    raw.getValue().handle(exchange);
                    return;
                }
            }
            JsonObject request = readBody(exchange);
            Handler handler = handlers.get(path);
            if (handler == null) {
                reply(exchange, 404, "{\"ret\":0,\"error\":{\"code\":404,\"msg\":\"no such path: " + path + "\"}}");
                return;
            }
            JsonObject reply = new JsonObject();
            try {
                JsonElement result = handler.handle(request);
                reply.addProperty("ret", 1);
                reply.add("data", result == null ? JsonNull.INSTANCE : result);
            } catch (ApiError e) {
                JsonObject error = new JsonObject();
                error.addProperty("code", e.code);
                error.addProperty("msg", e.getMessage());
                reply.addProperty("ret", 0);
                reply.add("error", error);
            }
            reply(exchange, 200, gson.toJson(reply));
        } finally {
            exchange.close();
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement parsed = JsonParser.parseString(text);
        return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    private static void serveFile(HttpExchange exchange, String path) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream(path)) {
            if (in == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = in.readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                    : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonArray array(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    /** A whole number a request gives as a number or text, or the fallback when it gives none or no number. */
    static int number(JsonObject request, String name, int fallback) {
        JsonElement value = request.get(name);
        try {
            return value == null || value.isJsonNull() ? fallback : Integer.parseInt(value.getAsString());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Push, update and analytics paths (web.json): message/device-bind binds the session user's
 * device (its push registration id); download/NAME sends the update package NAME with its length
 * (its bytes made from its name and size; unknown names are not found); encryptLog takes a batch of
 * analytics events in protocol-buffer wire format (a DeviceReport whose field 2 repeats an Event),
 * keeps them, named by web.json's event_fields, and answers a ResultMessage (code 1, msg "ok").
 */
public final class WebHandlers {
    private static final class State {
        final Map<String, String> devices = new HashMap<>();
        final List<JsonObject> events = new ArrayList<>();
    }

    private static final Map<ShopServer, State> states = new WeakHashMap<>();

    private WebHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("web.json");
        State state = new State();
        synchronized (states) {
            states.put(server, state);
        }
        server.on("message/device-bind", request -> bindDevice(server, state, request));
        server.onRaw("download/", exchange -> download(data, exchange, exchange.getRequestURI().getPath().replaceFirst("^/+download/", "")));
        server.onRaw("encryptLog", exchange -> uploadLogs(data, state, exchange, exchange.getRequestBody().readAllBytes()));
    }

    /** The registration id each user's device was bound with (phone to id). */
    public static Map<String, String> boundDevices(ShopServer server) {
        State state = stateOf(server);
        synchronized (state) {
            return new HashMap<>(state.devices);
        }
    }

    /** The analytics events uploaded so far, oldest first. */
    public static List<JsonObject> uploadedEvents(ShopServer server) {
        State state = stateOf(server);
        synchronized (state) {
            return new ArrayList<>(state.events);
        }
    }

    private static State stateOf(ShopServer server) {
        synchronized (states) {
            return states.get(server);
        }
    }

    private static JsonElement bindDevice(ShopServer server, State state, JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        JsonElement id = request.get("registration_id");
        if (id == null || id.isJsonNull() || id.getAsString().isEmpty()) {
            throw new ShopServer.ApiError(400, "缺少设备注册号");
        }
        synchronized (state) {
            state.devices.put(phone, id.getAsString());
        }
        return null;
    }

    private static void download(JsonObject data, HttpExchange exchange, String name) throws IOException {
        JsonObject pack = data.getAsJsonObject("packages").getAsJsonObject(name);
        if (pack == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = new byte[pack.get("size").getAsInt()];
        byte[] seed = name.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = seed[i % seed.length];
        }
        send(exchange, 200, "application/vnd.android.package-archive", bytes);
    }

    private static void uploadLogs(JsonObject data, State state, HttpExchange exchange, byte[] body) throws IOException {
        JsonArray names = data.getAsJsonArray("event_fields");
        List<JsonObject> events = new ArrayList<>();
        try {
            int[] pos = {0};
            while (pos[0] < body.length) {
                long tag = readVarint(body, pos);
                if ((tag & 7) != 2) {
                    throw new IOException("unexpected field " + tag);
                }
                byte[] message = readBytes(body, pos);
                if ((tag >>> 3) == 2) {
                    events.add(decodeEvent(message, names));
                }
            }
        } catch (IOException | RuntimeException e) {
            send(exchange, 400, "text/plain", ("bad report: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (state) {
            state.events.addAll(events);
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(1 << 3);
        reply.write(1);
        byte[] msg = "ok".getBytes(StandardCharsets.UTF_8);
        reply.write(2 << 3 | 2);
        reply.write(msg.length);
        reply.write(msg);
        send(exchange, 200, "application/x-protobuf", reply.toByteArray());
    }

    private static JsonObject decodeEvent(byte[] message, JsonArray names) throws IOException {
        JsonObject event = new JsonObject();
        int[] pos = {0};
        while (pos[0] < message.length) {
            long tag = readVarint(message, pos);
            int number = (int) (tag >>> 3);
            String name = number < names.size() ? names.get(number).getAsString() : String.valueOf(number);
            switch ((int) (tag & 7)) {
                case 0:
                    event.addProperty(name, readVarint(message, pos));
                    break;
                case 2:
                    event.addProperty(name, new String(readBytes(message, pos), StandardCharsets.UTF_8));
                    break;
                default:
                    throw new IOException("unexpected wire type in field " + number);
            }
        }
        return event;
    }

    private static long readVarint(byte[] bytes, int[] pos) throws IOException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= bytes.length) {
                throw new IOException("truncated varint");
            }
            byte b = bytes[pos[0]++];
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IOException("varint too long");
    }

    private static byte[] readBytes(byte[] bytes, int[] pos) throws IOException {
        int length = (int) readVarint(bytes, pos);
        if (length < 0 || pos[0] + length > bytes.length) {
            throw new IOException("truncated field");
        }
        byte[] out = new byte[length];
        System.arraycopy(bytes, pos[0], out, 0, length);
        pos[0] += length;
        return out;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

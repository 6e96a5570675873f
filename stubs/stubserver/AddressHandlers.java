package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The address book (corp/*) and the city list. Each signed-in user keeps an address book in
 * memory, which the checkout reads: a new user's starts empty, a seeded user's from address.json's
 * books; an address gets a location that names it and the delivery area its point lies in (the
 * area's location, ":" and the address's id), or "" when it lies outside all of them.
 */
public final class AddressHandlers {
    private static final int NO_SUCH_ADDRESS = 2000001;
    private static final int BAD_PHONE = 2000002;

    private final ShopServer server;
    private final JsonObject shop;
    private final JsonObject data;
    private final Map<String, JsonArray> books = new HashMap<>();
    private int nextId = 1;

    private AddressHandlers(ShopServer server, JsonObject data) {
        this.server = server;
        this.shop = server.data();
        this.data = data;
    }

    /** Starts every address book again (seeded users from address.json) on every running server. */
    public static void newSession() {
        ShopServer.eachPart(AddressHandlers.class, handlers -> handlers.books.clear());
    }

    static AddressHandlers of(ShopServer server) {
        return server.part(AddressHandlers.class);
    }

    static void register(ShopServer server) throws IOException {
        AddressHandlers h = new AddressHandlers(server, ShopServer.loadData("address.json"));
        server.addPart(h);
        server.on("location/get-administrative-city", request -> h.data.getAsJsonArray("cities"));
        server.on("corp/get-receivelist-by-unit-id", h::list);
        server.on("corp/add-receive", h::add);
        server.on("corp/change-receive", h::change);
        server.on("corp/delete-receive", h::delete);
    }

    private synchronized JsonElement list(JsonObject request) {
        return book(request).deepCopy();
    }

    private synchronized JsonElement add(JsonObject request) {
        JsonArray book = book(request);
        JsonObject address = new JsonObject();
        address.addProperty("receive_id", String.valueOf(nextId++));
        book.add(fill(address, request));
        return address;
    }

    private synchronized JsonElement change(JsonObject request) {
        JsonObject address = find(book(request), request);
        fill(address, request);
        return locationOf(address);
    }

    private synchronized JsonElement delete(JsonObject request) {
        JsonArray book = book(request);
        JsonObject address = find(book, request);
        book.remove(address);
        return locationOf(address);
    }

    /** The user's addresses. */
    synchronized List<JsonObject> book(String phone) {
        List<JsonObject> book = new ArrayList<>();
        for (JsonElement element : bookOf(phone)) {
            book.add(element.getAsJsonObject().deepCopy());
        }
        return book;
    }

    /** The signed-in user's book. */
    private JsonArray book(JsonObject request) {
        return bookOf(AuthHandlers.requirePhone(server, request));
    }

    /** The user's book, seeded from the data on first use. */
    private JsonArray bookOf(String phone) {
        return books.computeIfAbsent(phone, k -> {
            JsonArray seeded = new JsonArray();
            for (JsonElement element : ShopServer.array(data.getAsJsonObject("books"), phone)) {
                JsonObject address = new JsonObject();
                address.addProperty("receive_id", String.valueOf(nextId++));
                seeded.add(fill(address, element.getAsJsonObject()));
            }
            return seeded;
        });
    }

    private static JsonObject find(JsonArray book, JsonObject request) {
        String id = request.has("receive_id") ? request.get("receive_id").getAsString() : "";
        for (JsonElement element : book) {
            if (id.equals(element.getAsJsonObject().get("receive_id").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new ShopServer.ApiError(NO_SUCH_ADDRESS, "地址不存在");
    }

    /** Copies the address fields of the request and sets the address's location (see above). */
    private JsonObject fill(JsonObject address, JsonObject request) {
        String phone = request.has("phone") ? request.get("phone").getAsString() : "";
        if (!phone.matches("1\\d{10}")) {
            throw new ShopServer.ApiError(BAD_PHONE, "请输入正确的手机号码");
        }
        for (String key : new String[]{"person_name", "phone", "detail_head", "detail_tail", "lat", "lng", "tag", "is_default"}) {
            if (request.has(key)) {
                address.add(key, request.get(key));
            }
        }
        JsonObject point = new JsonObject();
        point.add("latitude", address.get("lat"));
        point.add("longitude", address.get("lng"));
        String location = "";
        try {
            location = LocationHandlers.addressInfo(shop, point).getAsJsonObject().get("location").getAsString();
        } catch (ShopServer.ApiError outOfRange) {
            // stays "": out of every delivery area
        }
        address.addProperty("location", location.isEmpty() ? "" : location + ":" + address.get("receive_id").getAsString());
        return address;
    }

    private static JsonObject locationOf(JsonObject address) {
        JsonObject reply = new JsonObject();
        reply.add("location", address.get("location"));
        return reply;
    }
}

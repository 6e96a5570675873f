package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The user's page (page/personal-center): the banner, the page's entries, and the order counts
 * of the signed-in user (unpaid, unreceived, unevaluated, after-sale), counted from the orders in
 * mine.json; a guest gets every count "0".
 */
final class MineHandlers {
    static final String[] ORDER_STATES = {"unpaid", "unreceived", "unevaluated", "after_sale"};

    private MineHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("mine.json");
        server.on("page/personal-center", request -> personalCenter(server, data, request));
    }

    static JsonElement personalCenter(ShopServer server, JsonObject data, JsonObject request) {
        String phone;
        try {
            phone = AuthHandlers.requirePhone(server, request);
        } catch (ShopServer.ApiError guest) {
            phone = null;
        }
        JsonObject reply = new JsonObject();
        JsonObject banner = data.getAsJsonObject("banner").deepCopy();
        banner.addProperty("content", server.url(banner.get("content").getAsString()));
        reply.add("banner", banner);
        JsonArray orders = new JsonArray();
        for (String state : ORDER_STATES) {
            int count = 0;
            for (JsonElement element : ShopServer.array(data, "orders")) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("phone").getAsString().equals(phone) && order.get("state").getAsString().equals(state)) {
                    count++;
                }
            }
            JsonObject badge = new JsonObject();
            badge.addProperty("badge", String.valueOf(count));
            orders.add(badge);
        }
        reply.add("order", orders);
        JsonArray list = new JsonArray();
        for (JsonElement element : ShopServer.array(data, "list")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("icon", server.url(item.get("icon").getAsString()));
            list.add(item);
        }
        reply.add("list", list);
        return reply;
    }
}

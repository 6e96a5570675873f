package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The user's page (page/personal-center): the banner, the page's entries (mine.json), and for the
 * signed-in user the counts worked out from the user's own orders (unpaid, being delivered,
 * awaiting review), after-sale applications under review and usable coupons; a guest gets every
 * order count "0" and no coupon count.
 */
final class MineHandlers {
    static final String[] ORDER_STATES = {"unpaid", "unreceive", "unevaluate"};

    private MineHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("mine.json");
        server.on("page/personal-center", request -> personalCenter(server, data, request));
    }

    static JsonElement personalCenter(ShopServer server, JsonObject data, JsonObject request) {
        String phone = AuthHandlers.phoneOrNull(server, request);
        JsonObject reply = new JsonObject();
        JsonObject banner = data.getAsJsonObject("banner").deepCopy();
        banner.addProperty("content", server.url(banner.get("content").getAsString()));
        reply.add("banner", banner);
        JsonArray orders = new JsonArray();
        for (String state : ORDER_STATES) {
            int count = 0;
            for (JsonObject order : phone == null ? new java.util.ArrayList<JsonObject>() : OrderHandlers.of(server).orders(phone)) {
                count += order.get("status").getAsString().equals(state) ? 1 : 0;
            }
            JsonObject badge = new JsonObject();
            badge.addProperty("badge", String.valueOf(count));
            orders.add(badge);
        }
        JsonObject afterSale = new JsonObject();
        afterSale.addProperty("badge", String.valueOf(phone == null ? 0 : server.part(AfterSaleHandlers.class).inReview(phone)));
        orders.add(afterSale);
        reply.add("order", orders);
        JsonArray list = new JsonArray();
        for (JsonElement element : ShopServer.array(data, "list")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("icon", server.url(item.get("icon").getAsString()));
            if ("coupon".equals(item.get("code").getAsString()) && phone != null) {
                item.getAsJsonObject("param").addProperty("validCouponNum", String.valueOf(CouponHandlers.of(server).usable(phone).size()));
            }
            list.add(item);
        }
        reply.add("list", list);
        return reply;
    }
}

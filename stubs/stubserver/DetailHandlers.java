package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Goods detail, promotion and discount paths: the goods a coupon can be used on
 * (promotion/go-use, paged), a promotion's stages (cart/activity-detail) and its goods
 * (promotion/go-collect, paged), and the cart paths these pages call (cart/add, cart/list), with
 * the cart kept in memory between calls. Data: detail.json.
 */
final class DetailHandlers {
    /** Each server's cart of these goods, for reading back what was added. */
    private static final Map<ShopServer, Map<String, Integer>> carts = new WeakHashMap<>();

    private DetailHandlers() {
    }

    /** How many of a goods the server's cart holds. */
    static int inCart(ShopServer server, String id) {
        synchronized (carts) {
            return carts.get(server).getOrDefault(id, 0);
        }
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("detail.json");
        Map<String, Integer> cart = new LinkedHashMap<>();
        synchronized (carts) {
            carts.put(server, cart);
        }
        server.on("promotion/go-use", request -> couponGoods(server, data, request));
        server.on("cart/activity-detail", request -> promotionDetail(server, promotion(data, request)));
        server.on("promotion/go-collect", request -> promotionGoods(server, data, promotion(data, request), request));
        server.on("cart/add", id -> goods(data, id) != null, request -> addToCart(data, cart, request));
    }

    static JsonObject goods(JsonObject data, String id) {
        for (JsonElement element : ShopServer.array(data, "goods")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A goods as the app reads it in lists (id, name, package rules, status, img.url, price). */
    static JsonObject goodsItem(ShopServer server, JsonObject goods) {
        JsonObject item = new JsonObject();
        item.add("id", goods.get("id"));
        item.add("name", goods.get("name"));
        item.add("status", goods.get("status"));
        item.add("package_rules", goods.get("package_rules"));
        JsonObject img = new JsonObject();
        img.addProperty("url", server.url(goods.get("img").getAsString()));
        item.add("img", img);
        JsonObject price = new JsonObject();
        price.add("total_promotion", goods.get("price"));
        price.add("total_original", goods.get("original"));
        item.add("price", price);
        return item;
    }

    /** One page of the goods of a coupon model; the coupon's text only while show_coupon is 1. */
    static JsonObject couponGoods(ShopServer server, JsonObject data, JsonObject request) {
        String modelId = request.has("coupon_model_id") ? request.get("coupon_model_id").getAsString() : "";
        JsonObject model = null;
        for (JsonElement element : ShopServer.array(data, "coupon_models")) {
            if (element.getAsJsonObject().get("coupon_model_id").getAsString().equals(modelId)) {
                model = element.getAsJsonObject();
            }
        }
        if (model == null) {
            throw new ShopServer.ApiError(2001, "优惠券不存在");
        }
        JsonArray ids = model.getAsJsonArray("goods");
        int page = request.has("page") ? request.get("page").getAsInt() : 1;
        int size = request.has("pageSize") ? request.get("pageSize").getAsInt() : 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            list.add(goodsItem(server, goods(data, ids.get(i).getAsString())));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("total", Math.max(1, (ids.size() + size - 1) / size));
        reply.add("list", list);
        if (!request.has("show_coupon") || request.get("show_coupon").getAsInt() == 1) {
            JsonObject coupon = new JsonObject();
            coupon.add("threshold_text", model.get("threshold_text"));
            reply.add("coupon", coupon);
        }
        return reply;
    }

    /** The promotion the request's activity_id names; an unknown one is refused. */
    static JsonObject promotion(JsonObject data, JsonObject request) {
        String id = request.has("activity_id") ? request.get("activity_id").getAsString() : "";
        for (JsonElement element : ShopServer.array(data, "promotions")) {
            if (element.getAsJsonObject().get("activity_id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new ShopServer.ApiError(2002, "活动已结束");
    }

    /** The promotion without its goods list, gift pictures as full addresses. */
    static JsonObject promotionDetail(ShopServer server, JsonObject promotion) {
        JsonObject reply = promotion.deepCopy();
        reply.remove("goods");
        for (JsonElement stage : reply.getAsJsonArray("stage_list")) {
            for (JsonElement gift : stage.getAsJsonObject().getAsJsonArray("gift_list")) {
                JsonObject giftObject = gift.getAsJsonObject();
                giftObject.addProperty("img", server.url(giftObject.get("img").getAsString()));
            }
        }
        return reply;
    }

    /** One page (10 a page) of the goods a promotion takes part with. */
    static JsonObject promotionGoods(ShopServer server, JsonObject data, JsonObject promotion, JsonObject request) {
        JsonArray ids = promotion.getAsJsonArray("goods");
        int page = request.has("page") ? request.get("page").getAsInt() : 1;
        int size = 10;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            list.add(goodsItem(server, goods(data, ids.get(i).getAsString())));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("total", Math.max(1, (ids.size() + size - 1) / size));
        reply.add("list", list);
        return reply;
    }

    /** Adds each goods_list entry's num to the cart; a goods that is gone or unknown is refused. */
    static JsonObject addToCart(JsonObject data, Map<String, Integer> cart, JsonObject request) {
        JsonArray entries = request.getAsJsonArray("goods_list");
        if (entries == null || entries.size() == 0) {
            throw new ShopServer.ApiError(3001, "请选择商品");
        }
        for (JsonElement element : entries) {
            String id = element.getAsJsonObject().get("unique_id").getAsString();
            JsonObject goods = goods(data, id);
            if (goods == null || goods.get("status").getAsInt() != 1) {
                throw new ShopServer.ApiError(3002, "商品已下架");
            }
        }
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            int num = entry.has("num") ? entry.get("num").getAsInt() : 1;
            cart.merge(entry.get("unique_id").getAsString(), num, Integer::sum);
        }
        return cartReply(cart, "加入购物车成功");
    }

    /** The cart's totals as the add-to-cart helper reads them: group_num, success, message.msg. */
    static JsonObject cartReply(Map<String, Integer> cart, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("group_num", cart.size());
        reply.addProperty("success", 1);
        if (msg != null) {
            JsonObject message = new JsonObject();
            message.addProperty("msg", msg);
            reply.add("message", message);
        }
        return reply;
    }
}

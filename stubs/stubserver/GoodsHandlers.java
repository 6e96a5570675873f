package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Goods page paths: a goods' detail (commodity/detail) from the goods the lists show (detail.json,
 * then category.json, then home.json: name, price, status, picture) and the page's extras in
 * goods.json (pictures, parameters, description pictures, promotions, category), a goods without
 * extras showing its own picture and nothing more; the coupons usable on a goods (coupon/get-list-by-goodsid)
 * with each one's state for the signed-in user; taking one (coupon/take), counted per user and
 * against the coupon's stock in memory; the mini-program share settings (auth/get-mp-share-info);
 * the promotions of detail.json a goods takes part in, with their stages (promotion/detail).
 */
public final class GoodsHandlers {
    /** A coupon's states as the app reads them. */
    static final int CAN_TAKE = 1;
    static final int TAKEN = 2;
    static final int SOLD_OUT = 3;
    static final int TAKE_AGAIN = 4;

    private GoodsHandlers() {
    }

    /** How many of a goods of detail.json the server's cart holds (cart/add of these goods). */
    public static int inCart(ShopServer server, String id) {
        return DetailHandlers.inCart(server, id);
    }

    static void register(ShopServer server) throws IOException {
        JsonObject[] catalogue = {ShopServer.loadData("detail.json"), ShopServer.loadData("category.json"),
                ShopServer.loadData("home.json")};
        JsonObject data = ShopServer.loadData("goods.json");
        Map<String, Integer> taken = new HashMap<>();
        Map<String, Integer> stock = new HashMap<>();
        for (JsonElement element : ShopServer.array(data, "coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            stock.put(key(coupon), coupon.get("stock").getAsInt());
        }
        server.on("commodity/detail", request -> detail(server, catalogue, data, string(request, "ssu_id")));
        server.on("coupon/get-list-by-goodsid", request -> coupons(server, data, taken, stock, request));
        server.on("coupon/take", request -> take(server, data, taken, stock, request));
        server.on("auth/get-mp-share-info", request -> share(server, data, string(request, "path_type")));
        server.on("promotion/detail", request -> promotions(server, catalogue[0], string(request, "ssu_id")));
    }

    private static String string(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : "";
    }

    private static String key(JsonObject coupon) {
        return coupon.get("activity_id").getAsString() + "/" + coupon.get("action_id").getAsString();
    }

    /** The page's extras of a goods; a goods without any shows its own picture and nothing more. */
    private static JsonObject extras(JsonObject data, JsonObject goods) {
        for (JsonElement element : ShopServer.array(data, "details")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(goods.get("id").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        JsonObject extras = new JsonObject();
        JsonArray pics = new JsonArray();
        pics.add(goods.get("img"));
        extras.add("pics", pics);
        extras.addProperty("short_tips", goods.has("brief") ? goods.get("brief").getAsString() : "");
        extras.add("service_support", new JsonArray());
        extras.add("sku_level", new JsonArray());
        extras.add("desc_images", new JsonArray());
        extras.addProperty("c1_id", "");
        extras.addProperty("c2_id", "");
        extras.add("activity_list", new JsonArray());
        return extras;
    }

    /**
     * A goods of the first data file that holds its id, as name, status, package_rules, img (a
     * path), price and original; null when none does.
     */
    static JsonObject goods(JsonObject[] catalogue, String id) {
        JsonObject found = DetailHandlers.goods(catalogue[0], id);
        if (found != null) {
            return found;
        }
        for (int i = 1; i < catalogue.length; i++) {
            for (JsonElement element : ShopServer.array(catalogue[i], "goods")) {
                JsonObject source = element.getAsJsonObject();
                if (!source.get("id").getAsString().equals(id)) {
                    continue;
                }
                JsonObject goods = new JsonObject();
                goods.addProperty("id", id);
                goods.add("name", source.get("name"));
                goods.add("status", source.get("status"));
                goods.addProperty("package_rules", source.has("package_rules") ? source.get("package_rules").getAsString() : "");
                if (source.has("brief")) {
                    goods.add("brief", source.get("brief"));
                }
                JsonElement img = source.get("img");
                goods.add("img", img.isJsonObject() ? img.getAsJsonObject().get("url") : img);
                JsonElement price = source.get("price");
                if (price.isJsonArray()) {
                    goods.add("original", price.getAsJsonArray().get(0));
                    goods.add("price", price.getAsJsonArray().get(1));
                } else {
                    goods.add("original", price.getAsJsonObject().get("total_original"));
                    goods.add("price", price.getAsJsonObject().get("total_promotion"));
                }
                return goods;
            }
        }
        return null;
    }

    private static JsonArray urls(ShopServer server, JsonArray paths) {
        JsonArray urls = new JsonArray();
        for (JsonElement path : paths) {
            urls.add(server.url(path.getAsString()));
        }
        return urls;
    }

    /** The coupons of the goods' first category, or of every category (an empty c1_id). */
    private static JsonArray couponsOf(JsonObject data, String c1Id) {
        JsonArray coupons = new JsonArray();
        for (JsonElement element : ShopServer.array(data, "coupons")) {
            String scope = element.getAsJsonObject().get("c1_id").getAsString();
            if (scope.isEmpty() || scope.equals(c1Id)) {
                coupons.add(element);
            }
        }
        return coupons;
    }

    /** The goods page of one goods; an unknown goods is refused. */
    static JsonObject detail(ShopServer server, JsonObject[] catalogue, JsonObject data, String id) {
        JsonObject goods = goods(catalogue, id);
        if (goods == null) {
            throw new ShopServer.ApiError(4001, "商品不存在");
        }
        JsonObject extras = extras(data, goods);
        JsonObject reply = new JsonObject();
        reply.add("title", goods.get("name"));
        reply.add("status", goods.get("status"));
        JsonObject price = new JsonObject();
        price.add("total_promotion", goods.get("price"));
        price.add("total_original", goods.get("original"));
        reply.add("price", price);
        reply.add("sku_pics", urls(server, extras.getAsJsonArray("pics")));
        reply.add("service_support", extras.get("service_support"));
        JsonObject shortTips = new JsonObject();
        shortTips.add("content", extras.get("short_tips"));
        reply.add("short_tips", shortTips);
        reply.add("sku_level", extras.get("sku_level"));
        JsonObject desc = new JsonObject();
        desc.add("image", urls(server, extras.getAsJsonArray("desc_images")));
        reply.add("sku_image_desc", desc);
        reply.add("activity_list", extras.get("activity_list"));
        JsonObject share = new JsonObject();
        share.add("title", goods.get("name"));
        share.addProperty("description", goods.get("package_rules").getAsString().trim() + " ¥" + goods.get("price").getAsString());
        reply.add("share_info", share);
        JsonObject classList = new JsonObject();
        classList.addProperty("ssu_id", id);
        classList.add("c1_id", extras.get("c1_id"));
        classList.add("c2_id", extras.get("c2_id"));
        reply.add("class_list", classList);
        // The coupon row names the coupon with the lowest threshold among the goods' coupons.
        JsonArray coupons = couponsOf(data, extras.get("c1_id").getAsString());
        JsonObject recommend = new JsonObject();
        recommend.addProperty("is_show", coupons.size() > 0 ? 1 : 0);
        JsonObject least = null;
        for (JsonElement element : coupons) {
            JsonObject coupon = element.getAsJsonObject();
            if (least == null || coupon.get("least_money").getAsDouble() < least.get("least_money").getAsDouble()) {
                least = coupon;
            }
        }
        if (least != null) {
            recommend.addProperty("text", "满" + least.get("least_money").getAsString() + "减" + least.get("face_value").getAsString());
            recommend.addProperty("least_money", "¥" + least.get("face_value").getAsString());
        }
        reply.add("coupon_recommend", recommend);
        return reply;
    }

    private static String user(ShopServer server, JsonObject request) {
        try {
            return AuthHandlers.requirePhone(server, request);
        } catch (ShopServer.ApiError guest) {
            return null;
        }
    }

    private static int state(JsonObject coupon, Map<String, Integer> taken, Map<String, Integer> stock, String phone) {
        int count = phone == null ? 0 : taken.getOrDefault(phone + ":" + key(coupon), 0);
        int limit = coupon.get("limit").getAsInt();
        if (count >= limit) {
            return TAKEN;
        }
        if (stock.get(key(coupon)) <= 0) {
            return SOLD_OUT;
        }
        return count > 0 ? TAKE_AGAIN : CAN_TAKE;
    }

    /** The coupons of the goods' category with their state for the caller, at most page_size. */
    static JsonObject coupons(ShopServer server, JsonObject data, Map<String, Integer> taken, Map<String, Integer> stock, JsonObject request) {
        String phone = user(server, request);
        int size = request.has("page_size") ? request.get("page_size").getAsInt() : 20;
        JsonArray list = new JsonArray();
        synchronized (taken) {
            for (JsonElement element : couponsOf(data, string(request, "c1_id"))) {
                if (list.size() >= size) {
                    break;
                }
                JsonObject coupon = element.getAsJsonObject().deepCopy();
                coupon.addProperty("status", state(element.getAsJsonObject(), taken, stock, phone));
                coupon.addProperty("coupon_id", 0);
                list.add(coupon);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("coupon_list", list);
        return reply;
    }

    /** Takes one of a coupon for the signed-in user: the new state and a message come back. */
    static JsonObject take(ShopServer server, JsonObject data, Map<String, Integer> taken, Map<String, Integer> stock, JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        String wanted = string(request, "activity_id") + "/" + string(request, "action_id");
        JsonObject coupon = null;
        for (JsonElement element : ShopServer.array(data, "coupons")) {
            if (key(element.getAsJsonObject()).equals(wanted)) {
                coupon = element.getAsJsonObject();
            }
        }
        if (coupon == null) {
            throw new ShopServer.ApiError(4101, "优惠券不存在");
        }
        JsonObject reply = new JsonObject();
        synchronized (taken) {
            int before = state(coupon, taken, stock, phone);
            if (before == TAKEN || before == SOLD_OUT) {
                reply.addProperty("status", before);
                reply.addProperty("msg", before == TAKEN ? "已经领过了" : "优惠券已抢光");
                return reply;
            }
            taken.merge(phone + ":" + wanted, 1, Integer::sum);
            stock.merge(wanted, -1, Integer::sum);
            reply.addProperty("status", state(coupon, taken, stock, phone));
            reply.addProperty("msg", "领取成功");
        }
        return reply;
    }

    /** The promotions whose goods include the goods, each as cart/activity-detail gives it. */
    static JsonArray promotions(ShopServer server, JsonObject catalogue, String id) {
        JsonArray list = new JsonArray();
        for (JsonElement element : ShopServer.array(catalogue, "promotions")) {
            JsonObject promotion = element.getAsJsonObject();
            for (JsonElement goods : promotion.getAsJsonArray("goods")) {
                if (goods.getAsString().equals(id)) {
                    list.add(DetailHandlers.promotionDetail(server, promotion));
                    break;
                }
            }
        }
        return list;
    }

    /** The mini-program share settings of a page type; the web page as a full address. */
    static JsonObject share(ShopServer server, JsonObject data, String pathType) {
        JsonObject shares = data.getAsJsonObject("share");
        if (!shares.has(pathType)) {
            throw new ShopServer.ApiError(4201, "不支持的分享类型");
        }
        JsonObject reply = shares.getAsJsonObject(pathType).deepCopy();
        reply.addProperty("web_url", server.url(reply.get("web_url").getAsString()));
        return reply;
    }
}

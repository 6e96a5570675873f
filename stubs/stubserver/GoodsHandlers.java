package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

/**
 * Goods page paths: a goods' detail (commodity/detail) from the catalogue (name, price, status,
 * picture, category, promotions) with the page's extras in goods.json (pictures, parameters,
 * description pictures), a goods without extras showing its own picture and nothing more, and the
 * recipes that use it (recipe.json); the coupons usable on a goods (coupon/get-list-by-goodsid)
 * with each one's state for the signed-in user; taking one (coupon/take) into the user's coupons
 * (CouponHandlers); the mini-program share settings (auth/get-mp-share-info); the promotions a
 * goods takes part in, with their stages (promotion/detail).
 */
public final class GoodsHandlers {
    /** A coupon's states as the app reads them. */
    static final int CAN_TAKE = 1;
    static final int TAKEN = 2;
    static final int SOLD_OUT = 3;
    static final int TAKE_AGAIN = 4;

    private GoodsHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("goods.json");
        JsonObject recipes = ShopServer.loadData("recipe.json");
        server.on("commodity/detail", request -> detail(server, data, recipes, string(request, "ssu_id")));
        server.on("coupon/get-list-by-goodsid", request -> coupons(server, request));
        server.on("coupon/take", request -> take(server, request));
        server.on("auth/get-mp-share-info", request -> share(server, data, string(request, "path_type")));
        server.on("promotion/detail", request -> promotions(server, string(request, "ssu_id")));
    }

    private static String string(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : "";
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
        return extras;
    }

    private static JsonArray urls(ShopServer server, JsonArray paths) {
        JsonArray urls = new JsonArray();
        for (JsonElement path : paths) {
            urls.add(server.url(path.getAsString()));
        }
        return urls;
    }

    /** The goods page of one goods; an unknown goods is refused. */
    static JsonObject detail(ShopServer server, JsonObject data, JsonObject recipes, String id) {
        JsonObject goods = Catalogue.of(server).goods(id);
        if (goods == null) {
            throw new ShopServer.ApiError(4001, "商品不存在");
        }
        JsonObject extras = extras(data, goods);
        JsonObject reply = new JsonObject();
        reply.add("title", goods.get("name"));
        reply.addProperty("status", Catalogue.status(goods));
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
        JsonArray activities = new JsonArray();
        for (String promotionId : Catalogue.of(server).promotionsOf(id)) {
            JsonObject promotion = Catalogue.of(server).promotion(promotionId);
            JsonObject activity = new JsonObject();
            activity.add("id", promotion.get("activity_id"));
            activity.add("type_tag", promotion.get("tag"));
            JsonArray items = new JsonArray();
            for (JsonElement stage : promotion.getAsJsonArray("stage_list")) {
                JsonObject text = new JsonObject();
                text.add("text", stage.getAsJsonObject().get("desc"));
                text.addProperty("color", "#FF5555");
                JsonArray line = new JsonArray();
                line.add(text);
                items.add(line);
            }
            activity.add("items", items);
            activities.add(activity);
        }
        reply.add("activity_list", activities);
        JsonObject dishes = new JsonObject();
        dishes.addProperty("is_last_page", true);
        dishes.add("list", RecipeHandlers.dishesUsing(server, recipes, id));
        reply.add("dishes_list", dishes);
        JsonObject share = new JsonObject();
        share.add("title", goods.get("name"));
        share.addProperty("description", goods.get("package_rules").getAsString() + " ¥" + goods.get("price").getAsString());
        reply.add("share_info", share);
        String[] category = Catalogue.of(server).categoryOf(id);
        JsonObject classList = new JsonObject();
        classList.addProperty("ssu_id", id);
        classList.addProperty("c1_id", category[0]);
        classList.addProperty("c2_id", category[1]);
        reply.add("class_list", classList);
        // The coupon row names the coupon with the lowest threshold among the goods' coupons.
        List<JsonObject> coupons = CouponHandlers.of(server).takeableFor(List.of(id));
        JsonObject recommend = new JsonObject();
        recommend.addProperty("is_show", coupons.size() > 0 ? 1 : 0);
        JsonObject least = null;
        for (JsonObject coupon : coupons) {
            if (least == null || coupon.get("threshold").getAsDouble() < least.get("threshold").getAsDouble()) {
                least = coupon;
            }
        }
        if (least != null) {
            recommend.addProperty("text", "满" + least.get("threshold").getAsString() + "减" + least.get("face_value").getAsString());
            recommend.addProperty("least_money", "¥" + least.get("face_value").getAsString());
        }
        reply.add("coupon_recommend", recommend);
        return reply;
    }

    /** A coupon's state for the user (a guest may take any coupon still in stock). */
    private static int state(CouponHandlers store, JsonObject model, String phone) {
        int count = store.taken(phone, model);
        if (count >= model.get("limit").getAsInt()) {
            return TAKEN;
        }
        if (store.left(model) <= 0) {
            return SOLD_OUT;
        }
        return count > 0 ? TAKE_AGAIN : CAN_TAKE;
    }

    /** The coupons of the goods (ssu_id) with their state for the caller, at most page_size. */
    static JsonObject coupons(ShopServer server, JsonObject request) {
        String phone = AuthHandlers.phoneOrNull(server, request);
        CouponHandlers store = CouponHandlers.of(server);
        int size = request.has("page_size") ? request.get("page_size").getAsInt() : 20;
        JsonArray list = new JsonArray();
        for (JsonObject model : store.takeableFor(List.of(string(request, "ssu_id")))) {
            if (list.size() >= size) {
                break;
            }
            JsonObject coupon = CouponHandlers.offer(model);
            coupon.add("least_money", model.get("threshold"));
            coupon.addProperty("status", state(store, model, phone));
            list.add(coupon);
        }
        JsonObject reply = new JsonObject();
        reply.add("coupon_list", list);
        return reply;
    }

    /** Takes one of a coupon for the signed-in user: the new state and a message come back. */
    static JsonObject take(ShopServer server, JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        CouponHandlers store = CouponHandlers.of(server);
        JsonObject model = store.takeable(string(request, "activity_id"), string(request, "action_id"));
        if (model == null) {
            throw new ShopServer.ApiError(4101, "优惠券不存在");
        }
        JsonObject reply = new JsonObject();
        synchronized (store) {
            int before = state(store, model, phone);
            if (before == TAKEN || before == SOLD_OUT) {
                reply.addProperty("status", before);
                reply.addProperty("msg", before == TAKEN ? "已经领过了" : "优惠券已抢光");
                return reply;
            }
            store.take(phone, model);
            reply.addProperty("status", state(store, model, phone));
            reply.addProperty("msg", "领取成功");
        }
        return reply;
    }

    /** The promotions whose goods include the goods, each as cart/activity-detail gives it. */
    static JsonArray promotions(ShopServer server, String id) {
        JsonArray list = new JsonArray();
        for (String promotion : Catalogue.of(server).promotionsOf(id)) {
            list.add(DetailHandlers.promotionDetail(server, Catalogue.of(server).promotion(promotion)));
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

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Promotion and discount pages: the goods a coupon model applies to (promotion/go-use, paged), a
 * promotion's stages (cart/activity-detail) and its goods (promotion/go-collect, paged), from the
 * catalogue's promotions and the coupon models.
 */
final class DetailHandlers {
    private DetailHandlers() {
    }

    static void register(ShopServer server) {
        Catalogue catalogue = Catalogue.of(server);
        server.on("promotion/go-use", request -> couponGoods(server, catalogue, request));
        server.on("cart/activity-detail", request -> promotionDetail(server, promotion(catalogue, request)));
        server.on("promotion/go-collect", request -> promotionGoods(server, catalogue, promotion(catalogue, request), request));
    }

    /** One page of the goods of a coupon model; the coupon's text only while show_coupon is 1. */
    static JsonObject couponGoods(ShopServer server, Catalogue catalogue, JsonObject request) {
        String modelId = request.has("coupon_model_id") ? request.get("coupon_model_id").getAsString() : "";
        JsonObject model = modelId.matches("\\d+") ? CouponHandlers.of(server).model(Long.parseLong(modelId)) : null;
        if (model == null) {
            throw new ShopServer.ApiError(2001, "优惠券不存在");
        }
        JsonArray ids = model.getAsJsonArray("goods");
        int page = request.has("page") ? request.get("page").getAsInt() : 1;
        int size = request.has("pageSize") ? request.get("pageSize").getAsInt() : 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            list.add(Catalogue.item(server, catalogue.require(ids.get(i).getAsString())));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("total", Math.max(1, (ids.size() + size - 1) / size));
        reply.add("list", list);
        if (!request.has("show_coupon") || request.get("show_coupon").getAsInt() == 1) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("threshold_text", "满" + model.get("threshold").getAsString() + "减"
                    + model.get("face_value").getAsString() + "，以下商品可用");
            reply.add("coupon", coupon);
        }
        return reply;
    }

    /** The promotion the request's activity_id names; an unknown one is refused. */
    static JsonObject promotion(Catalogue catalogue, JsonObject request) {
        JsonObject promotion = catalogue.promotion(request.has("activity_id") ? request.get("activity_id").getAsString() : "");
        if (promotion == null) {
            throw new ShopServer.ApiError(2002, "活动已结束");
        }
        return promotion;
    }

    /** The promotion without its goods list, each gift with its goods' name, picture and status. */
    static JsonObject promotionDetail(ShopServer server, JsonObject promotion) {
        JsonObject reply = promotion.deepCopy();
        reply.remove("goods");
        for (JsonElement stage : reply.getAsJsonArray("stage_list")) {
            for (JsonElement gift : stage.getAsJsonObject().getAsJsonArray("gift_list")) {
                JsonObject giftObject = gift.getAsJsonObject();
                JsonObject goods = Catalogue.of(server).require(giftObject.get("id").getAsString());
                giftObject.add("name", goods.get("name"));
                giftObject.addProperty("img", server.url(goods.get("img").getAsString()));
                giftObject.addProperty("status", Catalogue.onSale(goods) ? 1 : 0);
            }
        }
        return reply;
    }

    /** One page (10 a page) of the goods a promotion takes part with. */
    static JsonObject promotionGoods(ShopServer server, Catalogue catalogue, JsonObject promotion, JsonObject request) {
        JsonArray ids = promotion.getAsJsonArray("goods");
        int page = request.has("page") ? request.get("page").getAsInt() : 1;
        int size = 10;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            list.add(Catalogue.item(server, catalogue.require(ids.get(i).getAsString())));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("total", Math.max(1, (ids.size() + size - 1) / size));
        reply.add("list", list);
        return reply;
    }
}

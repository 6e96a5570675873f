package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Reviews of the signed-in user's orders (evaluate/...): the choices from evaluate.json, the orders
 * from the shop's order store (OrderHandlers). An order awaiting review is answered with every
 * choice (the order's tags per star score 10..30, each goods item's praise (30) and bad (10)
 * tags); a review sent for it is checked against those choices and kept with the order, which is
 * then reviewed and answered with what was sent. Other orders have no review to give or take.
 */
public final class EvaluateHandlers {
    static final int NO_SUCH_ORDER = 4100001;
    static final int ALREADY_REVIEWED = 4100002;
    static final int BAD_REVIEW = 4100003;
    static final int NOT_DELIVERED = 4100004;

    private EvaluateHandlers() {
    }

    /** The review the app sent for an order (as it was sent), or null; a test reads it. */
    public static JsonObject review(ShopServer server, String orderId) {
        OrderHandlers orders = OrderHandlers.of(server);
        synchronized (orders) {
            JsonObject order = orders.anyOrder(orderId);
            return order == null || !order.has("review") ? null : order.getAsJsonObject("review");
        }
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("evaluate.json");
        OrderHandlers orders = OrderHandlers.of(server);
        server.on("evaluate/get-evaluate-info", request -> {
            synchronized (orders) {
                JsonObject order = orderOf(server, request);
                if (!order.has("review") && !"unevaluate".equals(order.get("status").getAsString())) {
                    throw new ShopServer.ApiError(NOT_DELIVERED, "订单暂不可评价");
                }
                return evaluateInfo(server, data, order, order.has("review") ? order.getAsJsonObject("review") : null);
            }
        });
        server.on("evaluate/set-evaluate-info", request -> {
            synchronized (orders) {
                JsonObject order = orderOf(server, request);
                if (order.has("review")) {
                    throw new ShopServer.ApiError(ALREADY_REVIEWED, "该订单已评价");
                }
                if (!"unevaluate".equals(order.get("status").getAsString())) {
                    throw new ShopServer.ApiError(NOT_DELIVERED, "订单暂不可评价");
                }
                order.add("review", checked(data, order, request));
                order.addProperty("status", "evaluated");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "评价成功");
            return reply;
        });
    }

    /** The request's order, which must be one of the signed-in user's. */
    private static JsonObject orderOf(ShopServer server, JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        try {
            return OrderHandlers.of(server).order(phone, request.has("order_id") ? request.get("order_id").getAsString() : "");
        } catch (ShopServer.ApiError unknown) {
            throw new ShopServer.ApiError(NO_SUCH_ORDER, "订单不存在");
        }
    }
    static JsonObject evaluateInfo(ShopServer server, JsonObject data, JsonObject order, JsonObject review) {
        JsonObject reply = new JsonObject();
        JsonObject orderInfo = new JsonObject();
        if (review == null) {
            orderInfo.add("tag_category_list", ShopServer.array(data, "order_tags").deepCopy());
        } else {
            JsonObject sent = review.getAsJsonObject("order_evaluate_info");
            JsonArray categories = new JsonArray();
            categories.add(picked(ShopServer.array(data, "order_tags"), sent));
            orderInfo.add("tag_category_list", categories);
        }
        reply.add("order_info", orderInfo);
        JsonArray ssuList = new JsonArray();
        for (JsonObject item : OrderHandlers.items(order)) {
            JsonObject ssu = new JsonObject();
            ssu.addProperty("order_item_id", item.get("order_item_id").getAsString());
            ssu.addProperty("ssu_name", item.get("name").getAsString());
            ssu.addProperty("image_url", server.url(item.get("img").getAsString()));
            if (review == null) {
                ssu.add("tag_group_list", ShopServer.array(data, "goods_tags").deepCopy());
            } else {
                JsonArray groups = new JsonArray();
                for (JsonElement sentItem : ShopServer.array(review, "ssu_evaluate_list")) {
                    if (sentItem.getAsJsonObject().get("order_item_id").getAsString().equals(item.get("order_item_id").getAsString())) {
                        groups.add(picked(ShopServer.array(data, "goods_tags"), sentItem.getAsJsonObject()));
                    }
                }
                ssu.add("tag_group_list", groups);
            }
            ssuList.add(ssu);
        }
        reply.add("ssu_list", ssuList);
        reply.addProperty("hint", data.get("hint").getAsString());
        return reply;
    }

    /** The group of the sent star score, holding only the sent tags. */
    private static JsonObject picked(JsonArray groups, JsonObject sent) {
        JsonObject group = groupOf(groups, sent.get("star_score").getAsInt());
        JsonArray tags = new JsonArray();
        for (JsonElement tag : ShopServer.array(group, "tag_list")) {
            if (ShopServer.array(sent, "tag_ids").contains(tag.getAsJsonObject().get("tag_id"))) {
                tags.add(tag);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("star_score", group.get("star_score").getAsInt());
        reply.add("tag_list", tags);
        return reply;
    }

    private static JsonObject groupOf(JsonArray groups, int starScore) {
        for (JsonElement group : groups) {
            if (group.getAsJsonObject().get("star_score").getAsInt() == starScore) {
                return group.getAsJsonObject();
            }
        }
        return null;
    }

    /** The review as sent, refused when it rates no order, or rates or tags outside the choices. */
    private static JsonObject checked(JsonObject data, JsonObject order, JsonObject request) {
        if (!request.has("order_evaluate_info") || !request.get("order_evaluate_info").isJsonObject()) {
            throw new ShopServer.ApiError(BAD_REVIEW, "请给订单打分");
        }
        checkTags(ShopServer.array(data, "order_tags"), request.getAsJsonObject("order_evaluate_info"));
        for (JsonElement element : ShopServer.array(request, "ssu_evaluate_list")) {
            JsonObject sentItem = element.getAsJsonObject();
            boolean known = false;
            for (JsonObject item : OrderHandlers.items(order)) {
                known |= item.get("order_item_id").equals(sentItem.get("order_item_id"));
            }
            if (!known) {
                throw new ShopServer.ApiError(BAD_REVIEW, "商品不在该订单中");
            }
            checkTags(ShopServer.array(data, "goods_tags"), sentItem);
        }
        return request.deepCopy();
    }

    private static void checkTags(JsonArray groups, JsonObject sent) {
        JsonObject group = sent.has("star_score") ? groupOf(groups, sent.get("star_score").getAsInt()) : null;
        if (group == null) {
            throw new ShopServer.ApiError(BAD_REVIEW, "评分无效");
        }
        for (JsonElement tagId : ShopServer.array(sent, "tag_ids")) {
            boolean known = false;
            for (JsonElement tag : ShopServer.array(group, "tag_list")) {
                known |= tag.getAsJsonObject().get("tag_id").equals(tagId);
            }
            if (!known) {
                throw new ShopServer.ApiError(BAD_REVIEW, "评价标签无效");
            }
        }
    }
}

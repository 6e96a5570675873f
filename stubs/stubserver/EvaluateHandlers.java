package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reviews of the signed-in user's orders (evaluate/...), from evaluate.json. An order not yet
 * reviewed is answered with every choice (the order's tags per star score 10..30, each goods
 * item's praise (30) and bad (10) tags); a review sent for it is checked against those choices and
 * kept in memory for this server, and the order is then answered with what was sent.
 */
public final class EvaluateHandlers {
    static final int NO_SUCH_ORDER = 4100001;
    static final int ALREADY_REVIEWED = 4100002;
    static final int BAD_REVIEW = 4100003;

    /** server -> (order id -> the review sent for it) */
    private static final Map<ShopServer, Map<String, JsonObject>> reviewsOf = new WeakHashMap<>();

    private EvaluateHandlers() {
    }

    /** The review the app sent for an order (as it was sent), or null; a test reads it. */
    public static JsonObject review(ShopServer server, String orderId) {
        Map<String, JsonObject> reviews;
        synchronized (reviewsOf) {
            reviews = reviewsOf.get(server);
        }
        synchronized (reviews) {
            return reviews.get(orderId);
        }
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("evaluate.json");
        Map<String, JsonObject> reviews = new HashMap<>();
        synchronized (reviewsOf) {
            reviewsOf.put(server, reviews);
        }
        server.on("evaluate/get-evaluate-info", request -> {
            JsonObject order = orderOf(server, data, request);
            synchronized (reviews) {
                return evaluateInfo(server, data, order, reviews.get(order.get("order_id").getAsString()));
            }
        });
        server.on("evaluate/set-evaluate-info", request -> {
            JsonObject order = orderOf(server, data, request);
            String orderId = order.get("order_id").getAsString();
            JsonObject review = checked(data, order, request);
            synchronized (reviews) {
                if (reviews.containsKey(orderId)) {
                    throw new ShopServer.ApiError(ALREADY_REVIEWED, "该订单已评价");
                }
                reviews.put(orderId, review);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "评价成功");
            return reply;
        });
    }

    /** The request's order, which must be one of the signed-in user's. */
    private static JsonObject orderOf(ShopServer server, JsonObject data, JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        String orderId = request.has("order_id") ? request.get("order_id").getAsString() : "";
        for (JsonElement element : ShopServer.array(data, "orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("order_id").getAsString().equals(orderId) && order.get("phone").getAsString().equals(phone)) {
                return order;
            }
        }
        throw new ShopServer.ApiError(NO_SUCH_ORDER, "订单不存在");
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
        for (JsonElement element : ShopServer.array(order, "items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject ssu = new JsonObject();
            ssu.addProperty("order_item_id", item.get("order_item_id").getAsString());
            ssu.addProperty("ssu_name", item.get("ssu_name").getAsString());
            ssu.addProperty("image_url", server.url(item.get("image").getAsString()));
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
            for (JsonElement item : ShopServer.array(order, "items")) {
                known |= item.getAsJsonObject().get("order_item_id").equals(sentItem.get("order_item_id"));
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

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cart paths. The cart lives in memory for the server's life (one shopper per server), starting
 * from cart.json's "cart"; each answer is the cart worked out again: goods no longer on sale are
 * invalid, the others are grouped by the promotion chosen for them, and the totals count the
 * selected goods with their promotions.
 */
public final class CartHandlers {
    static final int NOT_FOUND = 4000001;
    static final int NOTHING_SELECTED = 4000002;
    static final int OUT_OF_STOCK = 4000003;
    static final int COUPON_LIMIT = 4000004;

    private final JsonObject data;
    private final ShopServer server;
    /** unique_id -> entry {num, selected, activity_id}, in the order added. */
    private final Map<String, JsonObject> cart = new LinkedHashMap<>();
    private final Map<Integer, Integer> received = new LinkedHashMap<>();

    private static final List<CartHandlers> SESSIONS = new ArrayList<>();

    private CartHandlers(ShopServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        start();
    }

    /** A new shopper's session: the cart from cart.json, no coupons taken. */
    private synchronized void start() {
        cart.clear();
        received.clear();
        for (JsonElement element : ShopServer.array(data, "cart")) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            cart.put(entry.get("unique_id").getAsString(), entry);
        }
    }

    /** Starts a new session on every running server (the shopper signed in anew). */
    public static void newSession() {
        synchronized (SESSIONS) {
            for (CartHandlers handlers : SESSIONS) {
                handlers.start();
            }
        }
    }

    static void register(ShopServer server) throws IOException {
        CartHandlers cart = new CartHandlers(server, ShopServer.loadData("cart.json"));
        synchronized (SESSIONS) {
            SESSIONS.add(cart);
        }
        server.on("cart/list", request -> cart.answer(true, null));
        server.on("cart/add", cart::add);
        server.on("cart/modify", cart::modify);
        server.on("cart/selected", cart::select);
        server.on("cart/batch-selected", cart::batchSelect);
        server.on("cart/remove", cart::remove);
        server.on("cart/clear", cart::clear);
        server.on("cart/choose", cart::choose);
        server.on("cart/check", cart::check);
        server.on("cart/show-coupons", request -> cart.coupons());
        server.on("cart/received-coupon", cart::receiveCoupon);
    }

    private synchronized JsonElement add(JsonObject request) {
        String message = null;
        for (JsonElement element : list(request)) {
            JsonObject item = element.getAsJsonObject();
            String id = item.get("unique_id").getAsString();
            JsonObject goods = goods(id);
            JsonObject entry = cart.get(id);
            int wanted = (entry == null ? 0 : entry.get("num").getAsInt()) + item.get("num").getAsInt();
            int stock = goods.get("stock").getAsInt();
            if (!goods.get("on_sale").getAsBoolean() || stock <= 0) {
                message = "商品已售罄";
                continue;
            }
            if (wanted > stock) {
                wanted = stock;
                message = "库存不足，已为您加到最大数量";
            }
            put(id, wanted);
        }
        return answer(message == null, message);
    }

    private synchronized JsonElement modify(JsonObject request) {
        String message = null;
        for (JsonElement element : list(request)) {
            JsonObject item = element.getAsJsonObject();
            String id = item.get("unique_id").getAsString();
            int num = item.get("num").getAsInt();
            if (num <= 0) {
                cart.remove(id);
                continue;
            }
            int stock = goods(id).get("stock").getAsInt();
            if (num > stock) {
                num = stock;
                message = "库存不足";
            }
            put(id, num);
        }
        return answer(message == null, message);
    }

    private synchronized JsonElement select(JsonObject request) {
        for (JsonElement element : list(request)) {
            JsonObject item = element.getAsJsonObject();
            JsonObject entry = entry(item.get("unique_id").getAsString());
            entry.addProperty("selected", "1".equals(item.get("selected").getAsString()) ? 1 : 0);
        }
        return answer(true, null);
    }

    private synchronized JsonElement batchSelect(JsonObject request) {
        int selected = "1".equals(request.get("selected").getAsString()) ? 1 : 0;
        for (Map.Entry<String, JsonObject> entry : cart.entrySet()) {
            if (valid(goods(entry.getKey()))) {
                entry.getValue().addProperty("selected", selected);
            }
        }
        return answer(true, null);
    }

    private synchronized JsonElement remove(JsonObject request) {
        for (JsonElement element : list(request)) {
            String id = element.getAsJsonObject().get("unique_id").getAsString();
            entry(id);
            cart.remove(id);
        }
        return answer(true, null);
    }

    /** Clears the invalid goods (type 1) or the whole cart (any other type). */
    private synchronized JsonElement clear(JsonObject request) {
        boolean invalidOnly = request.has("type") && request.get("type").getAsInt() == 1;
        cart.keySet().removeIf(id -> !invalidOnly || !valid(goods(id)));
        return answer(true, null);
    }

    /** Puts goods under one of their promotions. */
    private synchronized JsonElement choose(JsonObject request) {
        for (JsonElement element : list(request)) {
            JsonObject item = element.getAsJsonObject();
            String id = item.get("unique_id").getAsString();
            String activityId = item.get("activity_id").getAsString();
            JsonObject entry = entry(id);
            if (!activitiesOf(goods(id)).contains(activityId)) {
                throw new ShopServer.ApiError(NOT_FOUND, "该商品不参加此活动");
            }
            entry.addProperty("activity_id", activityId);
        }
        return answer(true, null);
    }

    /** Before settlement: something must be selected and every selected goods in stock. */
    private synchronized JsonElement check(JsonObject request) {
        boolean any = false;
        for (Map.Entry<String, JsonObject> entry : cart.entrySet()) {
            JsonObject goods = goods(entry.getKey());
            if (!valid(goods) || entry.getValue().get("selected").getAsInt() != 1) {
                continue;
            }
            any = true;
            if (entry.getValue().get("num").getAsInt() > goods.get("stock").getAsInt()) {
                throw new ShopServer.ApiError(OUT_OF_STOCK, goods.get("name").getAsString() + " 库存不足");
            }
        }
        if (!any) {
            throw new ShopServer.ApiError(NOTHING_SELECTED, "请选择要结算的商品");
        }
        return answer(true, null);
    }

    /**
     * The cart's coupons: status 0 while the shopper may still take one (under its limit), 1 once
     * the limit is reached; can_received_count counts those still to take whose threshold the
     * selected goods reach.
     */
    private synchronized JsonElement coupons() {
        BigDecimal total = selectedTotal();
        JsonArray list = new JsonArray();
        int canReceive = 0;
        for (JsonElement element : ShopServer.array(data, "coupons")) {
            JsonObject source = element.getAsJsonObject();
            int actionId = source.get("action_id").getAsInt();
            boolean left = received.getOrDefault(actionId, 0) < source.get("limit").getAsInt();
            JsonObject coupon = new JsonObject();
            for (String key : new String[]{"action_id", "activity_id", "coupon_model_id", "coupon_id", "face_value", "threshold_desc", "valid_time_desc"}) {
                coupon.add(key, source.get(key));
            }
            coupon.addProperty("status", left ? 0 : 1);
            if (left && total.compareTo(new BigDecimal(source.get("threshold").getAsString())) >= 0) {
                canReceive++;
            }
            list.add(coupon);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("can_received_count", canReceive);
        reply.add("coupon_list", list);
        return reply;
    }

    /** Takes one coupon: status 1 and a message when taken, an error past its limit. */
    private synchronized JsonElement receiveCoupon(JsonObject request) {
        int actionId = request.get("action_id").getAsInt();
        for (JsonElement element : ShopServer.array(data, "coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("action_id").getAsInt() == actionId) {
                int taken = received.getOrDefault(actionId, 0);
                if (taken >= coupon.get("limit").getAsInt()) {
                    throw new ShopServer.ApiError(COUPON_LIMIT, "已达领取上限");
                }
                received.put(actionId, taken + 1);
                JsonObject reply = new JsonObject();
                reply.addProperty("status", 1);
                reply.addProperty("msg", "领取成功");
                return reply;
            }
        }
        throw new ShopServer.ApiError(NOT_FOUND, "优惠券不存在");
    }

    /** The cart as CartData: groups by chosen promotion, invalid goods, totals. */
    private JsonObject answer(boolean success, String message) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        JsonArray invalid = new JsonArray();
        BigDecimal discount = BigDecimal.ZERO;
        int count = 0;
        boolean allSelected = true;
        for (Map.Entry<String, JsonObject> entry : cart.entrySet()) {
            JsonObject goods = goods(entry.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("unique_id", entry.getKey());
            item.addProperty("name", goods.get("name").getAsString());
            item.addProperty("img_url", server.url(goods.get("img").getAsString()));
            if (!valid(goods)) {
                invalid.add(item);
                continue;
            }
            int num = entry.getValue().get("num").getAsInt();
            int selected = entry.getValue().get("selected").getAsInt();
            count += num;
            allSelected &= selected == 1;
            item.addProperty("num", num);
            item.addProperty("selected", selected);
            item.addProperty("sale_price", goods.get("sale_price").getAsString());
            item.addProperty("origin_price", goods.get("origin_price").getAsString());
            JsonObject remind = new JsonObject();
            remind.addProperty("available_amount", String.valueOf(Math.max(0, goods.get("stock").getAsInt() - num)));
            item.add("status_remind_info", remind);
            JsonArray tags = new JsonArray();
            for (String activityId : activitiesOf(goods)) {
                JsonObject activity = activity(activityId);
                JsonObject tag = new JsonObject();
                tag.addProperty("activity_id", activityId);
                tag.addProperty("tag", activity.get("tag").getAsString());
                tag.addProperty("desc", activity.get("desc").getAsString());
                tags.add(tag);
            }
            item.add("activity_list", tags);
            groups.computeIfAbsent(chosenActivity(entry.getKey()), k -> new JsonArray()).add(item);
        }
        JsonArray activityGroups = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject activityGroup = new JsonObject();
            activityGroup.addProperty("activity_id", group.getKey());
            activityGroup.add("goods_list", group.getValue());
            JsonObject activity = group.getKey().isEmpty() ? null : activity(group.getKey());
            activityGroup.addProperty("activity_type", activity == null ? 0 : activity.get("activity_type").getAsInt());
            if (activity != null) {
                activityGroup.addProperty("tag", activity.get("tag").getAsString());
                activityGroup.addProperty("desc", activity.get("desc").getAsString());
                discount = discount.add(discount(activity, group.getValue()));
            }
            activityGroups.add(activityGroup);
        }
        JsonObject reply = new JsonObject();
        reply.add("activity_group", activityGroups);
        reply.add("non_effective_goods_list", invalid);
        reply.addProperty("group_num", count);
        reply.addProperty("selected", allSelected && count > 0 ? 1 : 0);
        reply.addProperty("success", success ? 1 : 0);
        reply.addProperty("total_amount", selectedTotal().subtract(discount).setScale(2).toPlainString());
        reply.addProperty("discount_amount_desc", discount.signum() == 0 ? "" : "已优惠 ¥" + discount.setScale(2).toPlainString());
        reply.addProperty("freight_fee", "0.00");
        JsonObject messages = new JsonObject();
        messages.addProperty("msg", message == null ? "" : message);
        reply.add("message", messages);
        return reply;
    }

    /** What a promotion takes off the selected goods of its group. */
    private static BigDecimal discount(JsonObject activity, JsonArray goods) {
        BigDecimal sum = BigDecimal.ZERO;
        int pieces = 0;
        for (JsonElement element : goods) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("selected").getAsInt() == 1) {
                int num = item.get("num").getAsInt();
                pieces += num;
                sum = sum.add(new BigDecimal(item.get("sale_price").getAsString()).multiply(BigDecimal.valueOf(num)));
            }
        }
        if (activity.has("threshold") && sum.compareTo(new BigDecimal(activity.get("threshold").getAsString())) >= 0) {
            return new BigDecimal(activity.get("discount").getAsString());
        }
        if (activity.has("min_count") && pieces >= activity.get("min_count").getAsInt()) {
            return sum.subtract(sum.multiply(new BigDecimal(activity.get("rate").getAsString()))).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return BigDecimal.ZERO;
    }

    private BigDecimal selectedTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, JsonObject> entry : cart.entrySet()) {
            JsonObject goods = goods(entry.getKey());
            if (valid(goods) && entry.getValue().get("selected").getAsInt() == 1) {
                total = total.add(new BigDecimal(goods.get("sale_price").getAsString())
                        .multiply(BigDecimal.valueOf(entry.getValue().get("num").getAsInt())));
            }
        }
        return total;
    }

    /** The promotion an entry counts under: the one chosen, else the goods' first, else none (""). */
    private String chosenActivity(String id) {
        JsonObject entry = cart.get(id);
        if (entry.has("activity_id")) {
            return entry.get("activity_id").getAsString();
        }
        List<String> activities = activitiesOf(goods(id));
        return activities.isEmpty() ? "" : activities.get(0);
    }

    private void put(String id, int num) {
        JsonObject entry = cart.get(id);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("unique_id", id);
            entry.addProperty("selected", 1);
            cart.put(id, entry);
        }
        entry.addProperty("num", num);
    }

    private JsonObject entry(String id) {
        JsonObject entry = cart.get(id);
        if (entry == null) {
            throw new ShopServer.ApiError(NOT_FOUND, "购物车中没有该商品");
        }
        return entry;
    }

    private static boolean valid(JsonObject goods) {
        return goods.get("on_sale").getAsBoolean() && goods.get("stock").getAsInt() > 0;
    }

    private JsonObject goods(String id) {
        for (JsonElement element : ShopServer.array(data, "goods")) {
            if (element.getAsJsonObject().get("unique_id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new ShopServer.ApiError(NOT_FOUND, "商品不存在");
    }

    private JsonObject activity(String id) {
        for (JsonElement element : ShopServer.array(data, "activities")) {
            if (element.getAsJsonObject().get("activity_id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new ShopServer.ApiError(NOT_FOUND, "活动不存在");
    }

    private static List<String> activitiesOf(JsonObject goods) {
        List<String> ids = new ArrayList<>();
        for (JsonElement element : goods.getAsJsonArray("activities")) {
            ids.add(element.getAsString());
        }
        return ids;
    }

    private static JsonArray list(JsonObject request) {
        return request.has("goods_list") ? request.getAsJsonArray("goods_list") : new JsonArray();
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cart paths. The shop keeps one cart per signed-in user (a guest's by the device it sends), in
 * memory for the server's life, of the catalogue's goods; every page's cart/add and
 * cart/buy-again fill it and cart/list, the tab's count and the checkout read it. Each answer is
 * the cart worked out again: goods no longer on sale are invalid, the others are grouped by the
 * promotion chosen for them (each group linking to its promotion's page), and the totals count
 * the selected goods with their promotions. The cart's coupons are the coupon models that apply
 * to its goods; taking one puts it in the user's coupons (CouponHandlers).
 */
public final class CartHandlers {
    static final int NOT_FOUND = 4000001;
    static final int NOTHING_SELECTED = 4000002;
    static final int OUT_OF_STOCK = 4000003;

    private final ShopServer server;
    private final Catalogue catalogue;
    /** owner (phone, or "device:" and the device id) -> unique_id -> entry {num, selected, activity_id}, in the order added. */
    private final Map<String, Map<String, JsonObject>> carts = new HashMap<>();
    /** The cart of the request being answered. */
    private Map<String, JsonObject> cart;

    private CartHandlers(ShopServer server) {
        this.server = server;
        this.catalogue = Catalogue.of(server);
    }

    /** Empties every cart on every running server. */
    public static void newSession() {
        ShopServer.eachPart(CartHandlers.class, handlers -> handlers.carts.clear());
    }

    static CartHandlers of(ShopServer server) {
        return server.part(CartHandlers.class);
    }

    static void register(ShopServer server) {
        CartHandlers cart = new CartHandlers(server);
        server.addPart(cart);
        server.on("cart/list", request -> cart.on(request, () -> cart.answer(true, null)));
        server.on("cart/add", request -> cart.on(request, () -> cart.add(request)));
        server.on("cart/modify", request -> cart.on(request, () -> cart.modify(request)));
        server.on("cart/selected", request -> cart.on(request, () -> cart.select(request)));
        server.on("cart/batch-selected", request -> cart.on(request, () -> cart.batchSelect(request)));
        server.on("cart/remove", request -> cart.on(request, () -> cart.remove(request)));
        server.on("cart/clear", request -> cart.on(request, () -> cart.clear(request)));
        server.on("cart/choose", request -> cart.on(request, () -> cart.choose(request)));
        server.on("cart/check", request -> cart.on(request, () -> cart.check()));
        server.on("cart/show-coupons", request -> cart.on(request, () -> cart.coupons(AuthHandlers.phoneOrNull(server, request))));
        server.on("cart/received-coupon", cart::receiveCoupon);
    }

    /** Whose cart a request is: the signed-in user's, else the guest device's. */
    private String owner(JsonObject request) {
        String phone = AuthHandlers.phoneOrNull(server, request);
        if (phone != null) {
            return phone;
        }
        JsonObject env = request.has("_ENV_") && request.get("_ENV_").isJsonObject() ? request.getAsJsonObject("_ENV_") : new JsonObject();
        return "device:" + (env.has("device_id") && !env.get("device_id").isJsonNull() ? env.get("device_id").getAsString() : "");
    }

    /** Answers a request on the cart of its owner. */
    private synchronized JsonElement on(JsonObject request, java.util.function.Supplier<JsonElement> action) {
        cart = carts.computeIfAbsent(owner(request), key -> new LinkedHashMap<>());
        return action.get();
    }

    /**
     * The selected goods on sale in the user's cart, in the order added: unique_id, num and
     * promotion_off, the part of its promotion's discount (worked out as the cart does) that falls
     * on it.
     */
    synchronized List<JsonObject> selected(String phone) {
        Map<String, JsonObject> userCart = carts.getOrDefault(phone, new LinkedHashMap<>());
        List<JsonObject> lines = new ArrayList<>();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject entry : userCart.values()) {
            String id = entry.get("unique_id").getAsString();
            if (entry.get("selected").getAsInt() == 1 && Catalogue.onSale(goods(id))) {
                JsonObject line = entry.deepCopy();
                line.addProperty("sale_price", goods(id).get("price").getAsString());
                line.addProperty("promotion_off", "0");
                lines.add(line);
                groups.computeIfAbsent(chosenActivity(userCart, id), k -> new JsonArray()).add(line);
            }
        }
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            if (!group.getKey().isEmpty()) {
                share(discount(catalogue.promotion(group.getKey()), group.getValue()), group.getValue());
            }
        }
        return lines;
    }

    /** Shares a promotion's discount among its goods by their amounts, the last taking what rounding leaves. */
    private static void share(BigDecimal off, JsonArray lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement line : lines) {
            sum = sum.add(amount(line.getAsJsonObject()));
        }
        BigDecimal left = off;
        for (int i = 0; i < lines.size() && sum.signum() > 0; i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            BigDecimal part = i == lines.size() - 1 ? left : off.multiply(amount(line)).divide(sum, 2, java.math.RoundingMode.HALF_UP);
            line.addProperty("promotion_off", part.toPlainString());
            left = left.subtract(part);
        }
    }

    private static BigDecimal amount(JsonObject line) {
        return new BigDecimal(line.get("sale_price").getAsString()).multiply(BigDecimal.valueOf(line.get("num").getAsInt()));
    }

    /** How many of a goods the user's cart holds (a test reads it). */
    public static int inCart(ShopServer server, String phone, String id) {
        CartHandlers handlers = of(server);
        synchronized (handlers) {
            JsonObject entry = handlers.carts.getOrDefault(phone, new LinkedHashMap<>()).get(id);
            return entry == null ? 0 : entry.get("num").getAsInt();
        }
    }

    /** Takes goods out of the user's cart (they were ordered). */
    synchronized void removeAll(String phone, List<String> ids) {
        carts.getOrDefault(phone, new LinkedHashMap<>()).keySet().removeAll(ids);
    }

    private JsonElement add(JsonObject request) {
        String message = null;
        for (JsonElement element : list(request)) {
            JsonObject item = element.getAsJsonObject();
            String id = item.get("unique_id").getAsString();
            JsonObject goods = goods(id);
            JsonObject entry = cart.get(id);
            int wanted = (entry == null ? 0 : entry.get("num").getAsInt()) + (item.has("num") ? item.get("num").getAsInt() : 1);
            int stock = goods.get("stock").getAsInt();
            if (!Catalogue.onSale(goods)) {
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

    private JsonElement modify(JsonObject request) {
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

    private JsonElement select(JsonObject request) {
        for (JsonElement element : list(request)) {
            JsonObject item = element.getAsJsonObject();
            JsonObject entry = entry(item.get("unique_id").getAsString());
            entry.addProperty("selected", "1".equals(item.get("selected").getAsString()) ? 1 : 0);
        }
        return answer(true, null);
    }

    private JsonElement batchSelect(JsonObject request) {
        int selected = "1".equals(request.get("selected").getAsString()) ? 1 : 0;
        for (Map.Entry<String, JsonObject> entry : cart.entrySet()) {
            if (Catalogue.onSale(goods(entry.getKey()))) {
                entry.getValue().addProperty("selected", selected);
            }
        }
        return answer(true, null);
    }

    private JsonElement remove(JsonObject request) {
        for (JsonElement element : list(request)) {
            String id = element.getAsJsonObject().get("unique_id").getAsString();
            entry(id);
            cart.remove(id);
        }
        return answer(true, null);
    }

    /** Clears the invalid goods (type 1) or the whole cart (any other type). */
    private JsonElement clear(JsonObject request) {
        boolean invalidOnly = request.has("type") && request.get("type").getAsInt() == 1;
        cart.keySet().removeIf(id -> !invalidOnly || !Catalogue.onSale(goods(id)));
        return answer(true, null);
    }

    /** Puts goods under one of their promotions. */
    private JsonElement choose(JsonObject request) {
        for (JsonElement element : list(request)) {
            JsonObject item = element.getAsJsonObject();
            String id = item.get("unique_id").getAsString();
            String activityId = item.get("activity_id").getAsString();
            JsonObject entry = entry(id);
            if (!catalogue.promotionsOf(id).contains(activityId)) {
                throw new ShopServer.ApiError(NOT_FOUND, "该商品不参加此活动");
            }
            entry.addProperty("activity_id", activityId);
        }
        return answer(true, null);
    }

    /** Before settlement: something must be selected and every selected goods in stock. */
    private JsonElement check() {
        boolean any = false;
        for (Map.Entry<String, JsonObject> entry : cart.entrySet()) {
            JsonObject goods = goods(entry.getKey());
            if (!Catalogue.onSale(goods) || entry.getValue().get("selected").getAsInt() != 1) {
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

    /** The coupon models that can be taken for the cart's goods. */
    private List<JsonObject> couponModels() {
        List<JsonObject> models = CouponHandlers.of(server).takeableFor(cart.keySet());
        models.removeIf(model -> CouponHandlers.of(server).left(model) <= 0);
        return models;
    }

    /**
     * The cart's coupons: status 0 while the shopper may still take one (under its limit), 1 once
     * the limit is reached; can_received_count counts those still to take whose threshold the
     * selected goods reach.
     */
    private JsonElement coupons(String phone) {
        BigDecimal total = selectedTotal();
        JsonArray list = new JsonArray();
        int canReceive = 0;
        for (JsonObject model : couponModels()) {
            boolean left = CouponHandlers.of(server).taken(phone, model) < model.get("limit").getAsInt();
            JsonObject coupon = CouponHandlers.offer(model);
            coupon.addProperty("status", left ? 0 : 1);
            if (left && total.compareTo(new BigDecimal(model.get("threshold").getAsString())) >= 0) {
                canReceive++;
            }
            list.add(coupon);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("can_received_count", canReceive);
        reply.add("coupon_list", list);
        return reply;
    }

    /** Takes one coupon into the signed-in user's coupons: status 1 and a message, an error past its limit. */
    private JsonElement receiveCoupon(JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        CouponHandlers store = CouponHandlers.of(server);
        JsonObject model = store.takeable(null, request.has("action_id") ? request.get("action_id").getAsString() : "");
        if (model == null) {
            throw new ShopServer.ApiError(NOT_FOUND, "优惠券不存在");
        }
        store.take(phone, model);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("msg", "领取成功");
        return reply;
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
            item.addProperty("name", goods.get("name").getAsString() + " " + goods.get("package_rules").getAsString());
            item.addProperty("img_url", server.url(goods.get("img").getAsString()));
            if (!Catalogue.onSale(goods)) {
                invalid.add(item);
                continue;
            }
            int num = entry.getValue().get("num").getAsInt();
            int selected = entry.getValue().get("selected").getAsInt();
            count += num;
            allSelected &= selected == 1;
            item.addProperty("num", num);
            item.addProperty("selected", selected);
            item.addProperty("sale_price", goods.get("price").getAsString());
            item.addProperty("origin_price", goods.get("original").getAsString());
            JsonObject remind = new JsonObject();
            remind.addProperty("available_amount", String.valueOf(Math.max(0, goods.get("stock").getAsInt() - num)));
            item.add("status_remind_info", remind);
            JsonArray tags = new JsonArray();
            for (String activityId : catalogue.promotionsOf(entry.getKey())) {
                JsonObject activity = catalogue.promotion(activityId);
                JsonObject tag = new JsonObject();
                tag.addProperty("activity_id", activityId);
                tag.addProperty("tag", activity.get("tag").getAsString());
                tag.addProperty("desc", desc(activity));
                tags.add(tag);
            }
            item.add("activity_list", tags);
            groups.computeIfAbsent(chosenActivity(cart, entry.getKey()), k -> new JsonArray()).add(item);
        }
        JsonArray activityGroups = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject activityGroup = new JsonObject();
            activityGroup.addProperty("activity_id", group.getKey());
            activityGroup.add("goods_list", group.getValue());
            JsonObject activity = group.getKey().isEmpty() ? null : catalogue.promotion(group.getKey());
            activityGroup.addProperty("activity_type", activity == null ? 0 : activity.get("activity_type").getAsInt());
            if (activity != null) {
                activityGroup.addProperty("tag", activity.get("tag").getAsString());
                activityGroup.addProperty("desc", desc(activity));
                JsonObject payload = new JsonObject();
                payload.addProperty("page", "promotionDetail");
                payload.addProperty("activity_id", group.getKey());
                JsonObject link = new JsonObject();
                link.addProperty("action", 3);
                link.addProperty("payload", payload.toString());
                link.addProperty("value", "去凑单");
                link.addProperty("color", "#FF5555");
                activityGroup.add("link", link);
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

    /** What a promotion reads as in the cart: its first stage. */
    private static String desc(JsonObject promotion) {
        return promotion.getAsJsonArray("stage_list").get(0).getAsJsonObject().get("desc").getAsString();
    }

    /** What a promotion takes off the selected goods of its group. */
    private static BigDecimal discount(JsonObject activity, JsonArray goods) {
        BigDecimal sum = BigDecimal.ZERO;
        int pieces = 0;
        for (JsonElement element : goods) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("selected").getAsInt() == 1) {
                pieces += item.get("num").getAsInt();
                sum = sum.add(amount(item));
            }
        }
        return Catalogue.discount(activity, sum, pieces);
    }

    private BigDecimal selectedTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, JsonObject> entry : cart.entrySet()) {
            JsonObject goods = goods(entry.getKey());
            if (Catalogue.onSale(goods) && entry.getValue().get("selected").getAsInt() == 1) {
                total = total.add(Catalogue.price(goods)
                        .multiply(BigDecimal.valueOf(entry.getValue().get("num").getAsInt())));
            }
        }
        return total;
    }

    /** The promotion an entry counts under: the one chosen, else the goods' first, else none (""). */
    private String chosenActivity(Map<String, JsonObject> cart, String id) {
        JsonObject entry = cart.get(id);
        if (entry.has("activity_id")) {
            return entry.get("activity_id").getAsString();
        }
        List<String> activities = catalogue.promotionsOf(id);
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

    private JsonObject goods(String id) {
        return catalogue.require(id);
    }

    private static JsonArray list(JsonObject request) {
        return request.has("goods_list") ? request.getAsJsonArray("goods_list") : new JsonArray();
    }
}

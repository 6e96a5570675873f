package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The shop's coupons (coupon.json): the coupon models (face value, threshold, the goods each applies
 * to, days valid, stock and a limit per user) and one store of coupons per user, which every area
 * reads. A user takes a coupon on a goods page (coupon/take) or in the cart (cart/received-coupon,
 * see CartHandlers) up to the model's limit and while it has stock; coupon/get-list lists the
 * signed-in user's coupons by status (0 unused / 1 used) and expire type (1 valid / 2 not yet
 * valid / 3 expired), paged; promotion/go-use-link links a coupon to the goods it applies to; the
 * checkout offers the user's usable coupons and uses the chosen one; a paid order earns the user
 * one of each paid_order_models (OrderHandlers.markPaid). Seeded users start from coupon.json's
 * my_coupons; newSession() starts every store again.
 */
public final class CouponHandlers {
    static final int NOT_FOUND = 4000101;
    static final int NO_GOODS = 4000102;
    static final int LIMIT = 4000004;
    static final int SOLD_OUT = 4000103;

    private final JsonObject data;
    /** phone -> that user's coupons: id, coupon_model_id, coupon_status, expire_type, validPeriod. */
    private final Map<String, List<JsonObject>> stores = new HashMap<>();
    /** coupon model id -> how many are left to take. */
    private final Map<Long, Integer> stock = new HashMap<>();
    private int nextId = 9001;

    private CouponHandlers(JsonObject data) {
        this.data = data;
        start();
    }

    private synchronized void start() {
        stores.clear();
        stock.clear();
        for (JsonElement element : ShopServer.array(data, "models")) {
            stock.put(element.getAsJsonObject().get("coupon_model_id").getAsLong(), element.getAsJsonObject().get("stock").getAsInt());
        }
    }

    /** Starts every user's coupons again from coupon.json on every running server. */
    public static void newSession() {
        ShopServer.eachPart(CouponHandlers.class, CouponHandlers::start);
    }

    static CouponHandlers of(ShopServer server) {
        return server.part(CouponHandlers.class);
    }

    static void register(ShopServer server) throws IOException {
        CouponHandlers coupons = new CouponHandlers(ShopServer.loadData("coupon.json"));
        server.addPart(coupons);
        server.on("coupon/get-list", request -> coupons.list(AuthHandlers.requirePhone(server, request), request));
        server.on("promotion/go-use-link", request -> coupons.goUseLink(AuthHandlers.requirePhone(server, request), request));
    }

    JsonArray models() {
        return ShopServer.array(data, "models");
    }

    JsonObject model(long modelId) {
        for (JsonElement element : models()) {
            if (element.getAsJsonObject().get("coupon_model_id").getAsLong() == modelId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The takeable model with that action id (and activity id, when given), or null. */
    JsonObject takeable(String activityId, String actionId) {
        for (JsonElement element : models()) {
            JsonObject model = element.getAsJsonObject();
            if (model.has("action_id") && model.get("action_id").getAsString().equals(actionId)
                    && (activityId == null || model.get("activity_id").getAsString().equals(activityId))) {
                return model;
            }
        }
        return null;
    }

    static boolean appliesTo(JsonObject model, String goodsId) {
        return ShopServer.array(model, "goods").contains(new com.google.gson.JsonPrimitive(goodsId));
    }

    /** The models a user may take that apply to any of the goods. */
    List<JsonObject> takeableFor(java.util.Collection<String> goodsIds) {
        List<JsonObject> models = new ArrayList<>();
        for (JsonElement element : models()) {
            JsonObject model = element.getAsJsonObject();
            boolean applies = false;
            for (String id : goodsIds) {
                applies |= appliesTo(model, id);
            }
            if (model.has("action_id") && applies) {
                models.add(model);
            }
        }
        return models;
    }

    /** A model as the goods page and the cart offer it to take (each adds its state). */
    static JsonObject offer(JsonObject model) {
        JsonObject coupon = new JsonObject();
        for (String key : new String[]{"activity_id", "action_id", "coupon_model_id", "face_value"}) {
            coupon.add(key, model.get(key));
        }
        coupon.addProperty("coupon_id", 0);
        coupon.addProperty("threshold_desc", thresholdDesc(model));
        coupon.addProperty("valid_time_desc", "领取后" + model.get("valid_days").getAsString() + "天内有效");
        return coupon;
    }

    static String thresholdDesc(JsonObject model) {
        String threshold = model.get("threshold").getAsString();
        return "0".equals(threshold) ? "无门槛" : "满" + threshold + "元可用";
    }

    /** The user's coupons, made on first use from the seeded ones. */
    private List<JsonObject> store(String phone) {
        return stores.computeIfAbsent(phone, key -> {
            List<JsonObject> seeded = new ArrayList<>();
            for (JsonElement element : ShopServer.array(data.getAsJsonObject("my_coupons"), key)) {
                seeded.add(element.getAsJsonObject().deepCopy());
            }
            return seeded;
        });
    }

    /** How many coupons of a model the user has taken. */
    synchronized int taken(String phone, JsonObject model) {
        int count = 0;
        for (JsonObject coupon : phone == null ? new ArrayList<JsonObject>() : store(phone)) {
            count += coupon.get("coupon_model_id").getAsLong() == model.get("coupon_model_id").getAsLong() ? 1 : 0;
        }
        return count;
    }

    synchronized int left(JsonObject model) {
        return stock.get(model.get("coupon_model_id").getAsLong());
    }

    /** The user takes one coupon of the model: it joins the user's unused coupons, valid from today. */
    synchronized JsonObject take(String phone, JsonObject model) {
        if (taken(phone, model) >= model.get("limit").getAsInt()) {
            throw new ShopServer.ApiError(LIMIT, "已达领取上限");
        }
        if (left(model) <= 0) {
            throw new ShopServer.ApiError(SOLD_OUT, "优惠券已抢光");
        }
        stock.merge(model.get("coupon_model_id").getAsLong(), -1, Integer::sum);
        return grant(phone, model);
    }

    /** One coupon of the model joins the user's unused coupons, valid from today. */
    private JsonObject grant(String phone, JsonObject model) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
        long now = System.currentTimeMillis();
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", nextId++);
        coupon.add("coupon_model_id", model.get("coupon_model_id"));
        coupon.addProperty("coupon_status", 0);
        coupon.addProperty("expire_type", 1);
        coupon.addProperty("validPeriod", day.format(new Date(now)) + "-"
                + day.format(new Date(now + model.get("valid_days").getAsLong() * 24 * 3600 * 1000)));
        store(phone).add(coupon);
        return coupon;
    }

    /**
     * The coupons a paid order earns the user (one of each of coupon.json's paid_order_models), as
     * the pay result page lists them.
     */
    synchronized JsonArray earn(String phone) {
        JsonArray earned = new JsonArray();
        for (JsonElement id : ShopServer.array(data, "paid_order_models")) {
            JsonObject model = model(id.getAsLong());
            JsonObject item = new JsonObject();
            item.add("coupon_id", grant(phone, model).get("id"));
            item.add("coupon_model_id", model.get("coupon_model_id"));
            item.add("face_value", model.get("face_value"));
            item.addProperty("threshold_desc", thresholdDesc(model));
            item.addProperty("valid_time_desc", model.get("valid_days").getAsString() + "天内有效");
            item.addProperty("status", 0);
            earned.add(item);
        }
        return earned;
    }

    /** The user's unused, valid coupons, with their models. */
    synchronized List<JsonObject[]> usable(String phone) {
        List<JsonObject[]> usable = new ArrayList<>();
        for (JsonObject coupon : store(phone)) {
            if (coupon.get("coupon_status").getAsInt() == 0 && coupon.get("expire_type").getAsInt() == 1) {
                usable.add(new JsonObject[]{coupon, model(coupon.get("coupon_model_id").getAsLong())});
            }
        }
        return usable;
    }

    /** Marks one of the user's coupons used (an order was made with it). */
    synchronized void use(String phone, String couponId) {
        for (JsonObject coupon : store(phone)) {
            if (coupon.get("id").getAsString().equals(couponId)) {
                coupon.addProperty("coupon_status", 1);
            }
        }
    }

    /**
     * What a model takes off the goods it applies to, or zero when none of them is in the checkout
     * (their amount is zero) or their amount is below its threshold.
     */
    static BigDecimal discount(JsonObject model, BigDecimal amount) {
        return amount.signum() > 0 && amount.compareTo(new BigDecimal(model.get("threshold").getAsString())) >= 0
                ? new BigDecimal(model.get("face_value").getAsString()) : BigDecimal.ZERO;
    }

    private static List<String> values(JsonObject request, String name) {
        String text = request.has(name) ? request.get(name).getAsString().trim() : "";
        return text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split("\\s*,\\s*"));
    }

    /** One page of the user's coupons whose status and expire type the request lists (none: any). */
    private synchronized JsonElement list(String phone, JsonObject request) {
        List<String> statuses = values(request, "couponStatusList");
        List<String> expireTypes = values(request, "expireTypeList");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject coupon : store(phone)) {
            if ((statuses.isEmpty() || statuses.contains(coupon.get("coupon_status").getAsString()))
                    && (expireTypes.isEmpty() || expireTypes.contains(coupon.get("expire_type").getAsString()))) {
                matching.add(coupon);
            }
        }
        int page = request.has("page") ? Math.max(1, request.get("page").getAsInt()) : 1;
        int size = request.has("pageSize") ? Math.max(1, request.get("pageSize").getAsInt()) : 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            JsonObject coupon = matching.get(i);
            JsonObject model = model(coupon.get("coupon_model_id").getAsLong());
            String threshold = model.get("threshold").getAsString();
            JsonObject item = new JsonObject();
            item.add("id", coupon.get("id"));
            item.add("title", model.get("title"));
            item.add("amount", model.get("face_value"));
            item.addProperty("rule", "0".equals(threshold) ? "无门槛" : "满" + threshold + "元减" + model.get("face_value").getAsString() + "元");
            item.add("description", model.get("description"));
            item.addProperty("discountType", 1);
            item.add("validPeriod", coupon.get("validPeriod"));
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("total", matching.size());
        reply.add("list", list);
        return reply;
    }

    /**
     * The link to the goods a coupon applies to (the discount goods page of its model). The id
     * sent is one of the user's coupons or a coupon model; a model without goods is refused.
     */
    private synchronized JsonElement goUseLink(String phone, JsonObject request) {
        String id = request.has("coupon_model_id") ? request.get("coupon_model_id").getAsString() : "";
        JsonObject model = null;
        for (JsonObject coupon : store(phone)) {
            if (coupon.get("id").getAsString().equals(id)) {
                model = model(coupon.get("coupon_model_id").getAsLong());
            }
        }
        if (model == null && id.matches("\\d+")) {
            model = model(Long.parseLong(id));
        }
        if (model == null) {
            throw new ShopServer.ApiError(NOT_FOUND, "优惠券不存在");
        }
        if (ShopServer.array(model, "goods").size() == 0) {
            throw new ShopServer.ApiError(NO_GOODS, "该券暂无可用商品");
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("page", "discountGoods");
        payload.addProperty("coupon_model_id", model.get("coupon_model_id").getAsString());
        JsonObject link = new JsonObject();
        link.addProperty("action", 3);
        link.addProperty("payload", payload.toString());
        JsonObject reply = new JsonObject();
        reply.add("link", link);
        return reply;
    }
}

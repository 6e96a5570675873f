package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's coupons: coupon/get-list (filtered by coupon status, 0 unused / 1 used, and expire
 * type, 1 valid / 2 not yet valid / 3 expired; paged) and promotion/go-use-link (the link to the goods a coupon applies to). One user per server, kept in
 * memory, starting again from coupon.json on newSession. Data: coupon.json.
 */
public final class CouponHandlers {
    static final int NOT_FOUND = 4000101;
    static final int NO_GOODS = 4000102;

    private final JsonObject data;
    private final List<JsonObject> mine = new ArrayList<>();

    private static final List<CouponHandlers> SESSIONS = new ArrayList<>();

    private CouponHandlers(JsonObject data) {
        this.data = data;
        start();
    }

    private synchronized void start() {
        mine.clear();
        for (JsonElement element : ShopServer.array(data, "my_coupons")) {
            mine.add(element.getAsJsonObject().deepCopy());
        }
    }

    /** Starts again from coupon.json on every running server (a new user). */
    public static void newSession() {
        synchronized (SESSIONS) {
            for (CouponHandlers handlers : SESSIONS) {
                handlers.start();
            }
        }
    }

    static void register(ShopServer server) throws IOException {
        CouponHandlers coupons = new CouponHandlers(ShopServer.loadData("coupon.json"));
        synchronized (SESSIONS) {
            SESSIONS.add(coupons);
        }
        server.on("coupon/get-list", coupons::list);
        server.on("promotion/go-use-link", coupons::goUseLink);
    }

    private JsonObject model(long modelId) {
        for (JsonElement element : ShopServer.array(data, "models")) {
            if (element.getAsJsonObject().get("coupon_model_id").getAsLong() == modelId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> values(JsonObject request, String name) {
        String text = request.has(name) ? request.get(name).getAsString().trim() : "";
        return text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split("\\s*,\\s*"));
    }

    /** One page of the user's coupons whose status and expire type the request lists (none: any). */
    private synchronized JsonElement list(JsonObject request) {
        List<String> statuses = values(request, "couponStatusList");
        List<String> expireTypes = values(request, "expireTypeList");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject coupon : mine) {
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
            JsonObject item = new JsonObject();
            item.add("id", coupon.get("id"));
            for (String key : new String[]{"title", "amount", "rule", "description", "discountType"}) {
                item.add(key, model.get(key));
            }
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
    private synchronized JsonElement goUseLink(JsonObject request) {
        String id = request.has("coupon_model_id") ? request.get("coupon_model_id").getAsString() : "";
        JsonObject model = null;
        for (JsonObject coupon : mine) {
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
        String goodsModel = model.get("goods_model").getAsString();
        if (goodsModel.isEmpty()) {
            throw new ShopServer.ApiError(NO_GOODS, "该券暂无可用商品");
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("page", "discountGoods");
        payload.addProperty("coupon_model_id", goodsModel);
        JsonObject link = new JsonObject();
        link.addProperty("action", 3);
        link.addProperty("payload", payload.toString());
        JsonObject reply = new JsonObject();
        reply.add("link", link);
        return reply;
    }
}

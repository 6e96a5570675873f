package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checkout and payment paths, from settlement.json. The checkout is worked out from the cart
 * there, the address of the request's location (_ENV_.location), that area's freight and the
 * coupon chosen for the cart snapshot (kept in memory; the best usable one until the user picks).
 * Submitted orders are kept in memory; an order stays
 * unpaid (pay status 3) until the payment service tells the shop it was paid (markPaid, which
 * only a test calls), then its pay status is 1 and the coupons a paid order earns are offered.
 */
public final class CheckoutHandlers {
    static final int PAID = 1;
    static final int WAITING = 3;
    static final int NO_SUCH_ORDER = 4000001;
    static final int NO_SUCH_CHANNEL = 4000002;
    static final int ADDRESS_INVALID = 6000003;
    /** order id -> pay status */
    private static final Map<String, Integer> payStatus = new ConcurrentHashMap<>();
    /** order id -> amount to pay */
    private static final Map<String, String> amounts = new ConcurrentHashMap<>();
    /** cart snapshot id -> chosen coupon id ("" for none) */
    private static final Map<String, String> chosenCoupon = new ConcurrentHashMap<>();
    private static final AtomicInteger nextOrder = new AtomicInteger(200001);

    private CheckoutHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("settlement.json");
        for (JsonElement order : ShopServer.array(data, "orders")) {
            payStatus.putIfAbsent(order.getAsJsonObject().get("order_id").getAsString(), WAITING);
            amounts.putIfAbsent(order.getAsJsonObject().get("order_id").getAsString(), order.getAsJsonObject().get("amount").getAsString());
        }
        server.on("trade/info", request -> tradeInfo(server, data, request));
        server.on("trade/refresh", request -> refresh(server, data, request));
        server.on("trade/coupons", request -> coupons(data, request));
        server.on("trade/submit", request -> submit(server, data, request));
        server.on("order/get-pay-channel", request -> payChannels(data, request));
        server.on("order/get-pay-params", request -> payParams(data, request));
        server.on("order/get-pay-status", request -> payStatus(request));
        server.on("trade/getcouponlist", request -> paidCoupons(data, request));
    }

    /** The payment service's notice that an order was paid. */
    public static void markPaid(String orderId) {
        payStatus.put(orderId, PAID);
    }

    private static String orderOf(JsonObject request) {
        String orderId = request.has("order_id") ? request.get("order_id").getAsString() : "";
        if (!payStatus.containsKey(orderId)) {
            throw new ShopServer.ApiError(NO_SUCH_ORDER, "订单不存在");
        }
        return orderId;
    }

    /** The channels, the recommended one selected, for an unpaid order. */
    static JsonElement payChannels(JsonObject data, JsonObject request) {
        orderOf(request);
        return channelList(data);
    }

    static JsonArray channelList(JsonObject data) {
        JsonArray reply = new JsonArray();
        for (JsonElement element : ShopServer.array(data, "pay_channels")) {
            JsonObject channel = element.getAsJsonObject().deepCopy();
            channel.addProperty("is_selected", channel.get("is_recommend").getAsInt());
            reply.add(channel);
        }
        return reply;
    }

    /** What the chosen channel's SDK needs to pay the order's amount. */
    static JsonElement payParams(JsonObject data, JsonObject request) {
        String orderId = orderOf(request);
        int payType = request.has("pay_type") ? request.get("pay_type").getAsInt() : 0;
        boolean known = false;
        for (JsonElement channel : ShopServer.array(data, "pay_channels")) {
            known |= channel.getAsJsonObject().get("value").getAsInt() == payType;
        }
        if (!known) {
            throw new ShopServer.ApiError(NO_SUCH_CHANNEL, "不支持的支付方式");
        }
        String amount = amounts.get(orderId);
        JsonObject reply = new JsonObject();
        reply.addProperty("pay_order_no", "P" + orderId);
        reply.addProperty("pay_channel_id", String.valueOf(payType));
        reply.addProperty("prepayid", "prepay" + orderId);
        reply.addProperty("noncestr", Integer.toHexString(orderId.hashCode()));
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        reply.addProperty("packagevalue", "Sign=WXPay");
        reply.addProperty("ali_pay_ticket", "out_trade_no=P" + orderId + "&total_amount=" + amount);
        return reply;
    }

    static JsonElement payStatus(JsonObject request) {
        int status = payStatus.get(orderOf(request));
        JsonObject reply = new JsonObject();
        reply.addProperty("pay_status", status);
        reply.addProperty("msg", status == PAID ? "支付成功，商品将尽快送达" : "待支付");
        return reply;
    }

    /** The coupons a paid order earns; none before it is paid. */
    static JsonElement paidCoupons(JsonObject data, JsonObject request) {
        return payStatus.get(orderOf(request)) == PAID ? ShopServer.array(data, "paid_coupons") : new JsonArray();
    }

    private static BigDecimal money(JsonObject object, String name) {
        return new BigDecimal(object.get(name).getAsString());
    }

    private static String yuan(BigDecimal value) {
        return value.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** The user's address in the request's delivery location, or null. */
    static JsonObject addressOf(JsonObject data, JsonObject request) {
        JsonObject env = request.has("_ENV_") ? request.getAsJsonObject("_ENV_") : new JsonObject();
        String location = env.has("location") ? env.get("location").getAsString() : "";
        for (JsonElement address : ShopServer.array(data, "addresses")) {
            if (address.getAsJsonObject().get("location").getAsString().equals(location)) {
                return address.getAsJsonObject();
            }
        }
        return null;
    }

    /** Goods total of the cart (gifts are free). */
    static BigDecimal goodsAmount(JsonObject data) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : ShopServer.array(data, "cart")) {
            JsonObject goods = element.getAsJsonObject();
            if (goods.get("is_gift").getAsInt() == 0) {
                total = total.add(money(goods, "unit_ssu_price").multiply(BigDecimal.valueOf(goods.get("num").getAsInt())));
            }
        }
        return total;
    }

    static boolean usable(JsonObject coupon, BigDecimal goodsAmount) {
        return goodsAmount.compareTo(money(coupon, "threshold")) >= 0;
    }

    /** The chosen coupon if still usable; before any choice, the usable one worth most. */
    static JsonObject couponFor(JsonObject data, String snapshot, BigDecimal goodsAmount) {
        String chosen = chosenCoupon.get(snapshot);
        JsonObject best = null;
        for (JsonElement element : ShopServer.array(data, "coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (!usable(coupon, goodsAmount)) {
                continue;
            }
            if (chosen != null && chosen.equals(coupon.get("coupon_id").getAsString())) {
                return coupon;
            }
            if (chosen == null && (best == null || money(coupon, "value").compareTo(money(best, "value")) > 0)) {
                best = coupon;
            }
        }
        return best;
    }

    static JsonElement tradeInfo(ShopServer server, JsonObject data, JsonObject request) {
        chosenCoupon.remove(data.get("cart_snapshot_id").getAsString());
        return trade(server, data, request);
    }

    /** Reloads the checkout after the address (refresh_type 1) or the coupon (2) changed. */
    static JsonElement refresh(ShopServer server, JsonObject data, JsonObject request) {
        String snapshot = request.has("cart_snapshot_id") ? request.get("cart_snapshot_id").getAsString() : "";
        if (!snapshot.equals(data.get("cart_snapshot_id").getAsString())) {
            throw new ShopServer.ApiError(6000002, "购物车已变化，请回购物车重新结算");
        }
        if (request.has("refresh_type") && request.get("refresh_type").getAsInt() == 2) {
            chosenCoupon.put(snapshot, request.has("coupon_id") ? request.get("coupon_id").getAsString() : "");
        }
        return trade(server, data, request);
    }

    static JsonElement trade(ShopServer server, JsonObject data, JsonObject request) {
        String snapshot = data.get("cart_snapshot_id").getAsString();
        JsonObject address = addressOf(data, request);
        BigDecimal goods = goodsAmount(data);
        JsonObject coupon = couponFor(data, snapshot, goods);
        BigDecimal discount = coupon == null ? BigDecimal.ZERO : money(coupon, "value");
        BigDecimal freight = BigDecimal.ZERO;
        if (address != null) {
            JsonObject rule = data.getAsJsonObject("freight").getAsJsonObject(address.get("location").getAsString());
            freight = goods.compareTo(money(rule, "free_from")) >= 0 ? BigDecimal.ZERO : money(rule, "fee");
        }
        boolean anyUsable = false;
        for (JsonElement element : ShopServer.array(data, "coupons")) {
            anyUsable |= usable(element.getAsJsonObject(), goods);
        }
        JsonObject selected = new JsonObject();
        selected.addProperty("coupon_id", coupon == null ? "" : coupon.get("coupon_id").getAsString());
        selected.addProperty("value", coupon != null ? "-¥" + yuan(discount) : anyUsable ? "不使用优惠券" : "无可用优惠券");
        selected.addProperty("color", coupon != null ? "#FF5555" : "#999999");
        JsonObject amount = new JsonObject();
        amount.addProperty("str_goods_amount", "¥" + yuan(goods));
        amount.add("goods_coupon", selected);
        amount.addProperty("str_freight_fee", "¥" + yuan(freight));
        amount.addProperty("str_subtotal", "¥" + yuan(goods.subtract(discount).add(freight).max(BigDecimal.ZERO)));

        JsonObject goodsInfo = new JsonObject();
        goodsInfo.addProperty("cart_snapshot_id", snapshot);
        JsonArray list = new JsonArray();
        for (JsonElement element : ShopServer.array(data, "cart")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("img", server.url(item.get("img").getAsString()));
            list.add(item);
        }
        goodsInfo.add("goods_list", list);
        JsonObject channels = new JsonObject();
        channels.add("items", channelList(data));
        JsonObject remarks = new JsonObject();
        remarks.add("tags", data.get("remark_tags"));

        JsonObject reply = new JsonObject();
        if (address != null) {
            reply.add("address", address);
        }
        reply.add("delivery_times", data.get("delivery_times"));
        reply.add("goods_info", goodsInfo);
        reply.add("amount_info", amount);
        reply.add("pay_channels", channels);
        reply.add("remarks", remarks);
        return reply;
    }

    /** The coupons of the cart snapshot: usable ones first, then the others with the reason. */
    static JsonElement coupons(JsonObject data, JsonObject request) {
        String snapshot = data.get("cart_snapshot_id").getAsString();
        BigDecimal goods = goodsAmount(data);
        JsonArray usable = new JsonArray();
        JsonArray unusable = new JsonArray();
        for (JsonElement element : ShopServer.array(data, "coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("coupon_id", coupon.get("coupon_id"));
            item.add("coupon_name", coupon.get("coupon_name"));
            item.addProperty("coupon_value", yuan(money(coupon, "value")));
            item.addProperty("threshold_msg", "满" + yuan(money(coupon, "threshold")) + "元可用");
            item.add("time_describe", coupon.get("time_describe"));
            boolean ok = usable(coupon, goods);
            item.addProperty("is_available", ok ? 1 : 0);
            JsonArray reasons = new JsonArray();
            if (!ok) {
                reasons.add("差" + yuan(money(coupon, "threshold").subtract(goods)) + "元可用");
            }
            item.add("reason", reasons);
            (ok ? usable : unusable).add(item);
        }
        usable.addAll(unusable);
        JsonObject reply = new JsonObject();
        reply.add("coupons", usable);
        return reply;
    }

    /** Makes an unpaid order of the checkout as it stands; needs an address in a delivery area. */
    static JsonElement submit(ShopServer server, JsonObject data, JsonObject request) {
        String snapshot = request.has("cart_snapshot_id") ? request.get("cart_snapshot_id").getAsString() : "";
        if (!snapshot.equals(data.get("cart_snapshot_id").getAsString())) {
            throw new ShopServer.ApiError(6000002, "购物车已变化，请回购物车重新结算");
        }
        if (addressOf(data, request) == null) {
            throw new ShopServer.ApiError(ADDRESS_INVALID, "收货地址不在配送范围内");
        }
        int channel = request.has("pay_channel") ? request.get("pay_channel").getAsInt() : 0;
        boolean known = false;
        for (JsonElement element : ShopServer.array(data, "pay_channels")) {
            known |= element.getAsJsonObject().get("value").getAsInt() == channel;
        }
        if (!known) {
            throw new ShopServer.ApiError(NO_SUCH_CHANNEL, "请选择支付方式");
        }
        JsonObject trade = trade(server, data, request).getAsJsonObject();
        String orderId = String.valueOf(nextOrder.getAndIncrement());
        String amount = trade.getAsJsonObject("amount_info").get("str_subtotal").getAsString().substring(1);
        amounts.put(orderId, amount);
        payStatus.put(orderId, WAITING);
        JsonObject reply = new JsonObject();
        reply.addProperty("order_id", orderId);
        reply.addProperty("pay_amount", amount);
        reply.addProperty("pay_channel", channel);
        return reply;
    }

    /** An order another part of the shop keeps, waiting to be paid (an order already known stays as it is). */
    static void addOrder(String orderId, String amount) {
        payStatus.putIfAbsent(orderId, WAITING);
        amounts.putIfAbsent(orderId, amount);
    }

    /** The orders made so far (seeded and submitted), by id, with their pay status (PAID or WAITING). */
    static Map<String, Integer> payStatuses() {
        return java.util.Collections.unmodifiableMap(payStatus);
    }

    /** For tests: the amount an order was made for. */
    public static String amountOf(String orderId) {
        return amounts.get(orderId);
    }
}

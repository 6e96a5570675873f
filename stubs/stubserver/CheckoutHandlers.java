package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checkout and payment paths, from settlement.json. Orders are kept in memory; an order stays
 * unpaid (pay status 3) until the payment service tells the shop it was paid (markPaid, which
 * only a test calls), then its pay status is 1 and the coupons a paid order earns are offered.
 */
public final class CheckoutHandlers {
    static final int PAID = 1;
    static final int WAITING = 3;
    static final int NO_SUCH_ORDER = 4000001;
    static final int NO_SUCH_CHANNEL = 4000002;
    /** order id -> pay status */
    private static final Map<String, Integer> payStatus = new ConcurrentHashMap<>();

    private CheckoutHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("settlement.json");
        for (JsonElement order : ShopServer.array(data, "orders")) {
            payStatus.putIfAbsent(order.getAsJsonObject().get("order_id").getAsString(), WAITING);
        }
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
        String amount = "";
        for (JsonElement order : ShopServer.array(data, "orders")) {
            if (order.getAsJsonObject().get("order_id").getAsString().equals(orderId)) {
                amount = order.getAsJsonObject().get("amount").getAsString();
            }
        }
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
}

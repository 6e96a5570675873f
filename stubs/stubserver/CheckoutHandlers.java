package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checkout and payment paths (settlement.json: pay channels, freight per delivery area, delivery
 * times, remark tags). The checkout of a signed-in user is worked out from the selected goods of
 * the user's cart (a snapshot taken by trade/info, each goods less its share of the promotion the
 * cart applies), the user's address the request's location names (_ENV_.location: an address's
 * own, or a delivery area's, then the default one in it first), that area's freight and one of
 * the user's coupons (the best usable one until the user picks). Submitting makes an unpaid
 * order in the user's orders (OrderHandlers) with those goods, amounts, remarks and address, uses
 * the coupon and takes the goods out of the cart. An order stays unpaid (pay status 3) until the
 * payment service tells the shop it was paid (markPaid, which only a test calls), then its pay
 * status is 1 and the coupons it earned (see CouponHandlers) are listed.
 */
public final class CheckoutHandlers {
    static final int PAID = 1;
    static final int WAITING = 3;
    static final int NO_SUCH_CHANNEL = 4000002;
    static final int CART_CHANGED = 6000002;
    static final int ADDRESS_INVALID = 6000003;

    /** One user's checkout: the goods lines taken from the cart and the coupon chosen (null: the best, "": none). */
    private static final class Checkout {
        final String snapshotId;
        final JsonArray lines = new JsonArray();
        String chosenCoupon;

        Checkout(String snapshotId) {
            this.snapshotId = snapshotId;
        }
    }

    private final ShopServer server;
    private final JsonObject data;
    private final Map<String, Checkout> checkouts = new HashMap<>();
    private int nextSnapshot = 1;

    private CheckoutHandlers(ShopServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    static void register(ShopServer server) throws IOException {
        CheckoutHandlers checkout = new CheckoutHandlers(server, ShopServer.loadData("settlement.json"));
        JsonObject data = checkout.data;
        server.on("trade/info", checkout::tradeInfo);
        server.on("trade/refresh", checkout::refresh);
        server.on("trade/coupons", checkout::coupons);
        server.on("trade/submit", checkout::submit);
        server.on("order/get-pay-channel", request -> payChannels(server, data, request));
        server.on("order/get-pay-params", request -> payParams(server, data, request));
        server.on("order/get-pay-status", request -> payStatus(server, request));
        server.on("trade/getcouponlist", request -> paidCoupons(server, request));
    }

    /** The payment service's notice that an order was paid. */
    public static void markPaid(String orderId) {
        OrderHandlers.markPaid(orderId);
    }

    /** The signed-in user's order the request names. */
    private static JsonObject orderOf(ShopServer server, JsonObject request) {
        return OrderHandlers.of(server).order(AuthHandlers.requirePhone(server, request),
                request.has("order_id") ? request.get("order_id").getAsString() : "");
    }

    private static int payStatusOf(JsonObject order) {
        return "unpaid".equals(order.get("status").getAsString()) ? WAITING : PAID;
    }

    /** The channels, the recommended one selected, for an unpaid order. */
    static JsonElement payChannels(ShopServer server, JsonObject data, JsonObject request) {
        orderOf(server, request);
        return channelList(data);
    }

    /** Whether the shop offers a pay channel of that value. */
    private static boolean isChannel(JsonObject data, int value) {
        for (JsonElement channel : ShopServer.array(data, "pay_channels")) {
            if (channel.getAsJsonObject().get("value").getAsInt() == value) {
                return true;
            }
        }
        return false;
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
    static JsonElement payParams(ShopServer server, JsonObject data, JsonObject request) {
        JsonObject order = orderOf(server, request);
        String orderId = order.get("order_id").getAsString();
        int payType = request.has("pay_type") ? request.get("pay_type").getAsInt() : 0;
        if (!isChannel(data, payType)) {
            throw new ShopServer.ApiError(NO_SUCH_CHANNEL, "不支持的支付方式");
        }
        String amount = OrderHandlers.total(order).toPlainString();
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

    static JsonElement payStatus(ShopServer server, JsonObject request) {
        int status = payStatusOf(orderOf(server, request));
        JsonObject reply = new JsonObject();
        reply.addProperty("pay_status", status);
        reply.addProperty("msg", status == PAID ? "支付成功，商品将尽快送达" : "待支付");
        return reply;
    }

    /** The coupons the order earned when it was paid (they are in the user's coupons); none before. */
    static JsonElement paidCoupons(ShopServer server, JsonObject request) {
        return ShopServer.array(orderOf(server, request), "earned_coupons");
    }

    private static BigDecimal money(JsonObject object, String name) {
        return new BigDecimal(object.get(name).getAsString());
    }

    private static String yuan(BigDecimal value) {
        return value.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The user's address the request's location (_ENV_.location) names; else the user's address
     * in the delivery area it names (the default one first). As the checkout shows it, or null.
     */
    private JsonObject addressOf(String phone, JsonObject request) {
        JsonObject env = request.has("_ENV_") ? request.getAsJsonObject("_ENV_") : new JsonObject();
        String location = env.has("location") ? env.get("location").getAsString() : "";
        JsonObject found = null;
        int best = 0;
        for (JsonObject address : AddressHandlers.of(server).book(phone)) {
            String own = address.get("location").getAsString();
            int rank = own.isEmpty() ? 0 : own.equals(location) ? 3 : !LocationHandlers.areaOf(own).equals(LocationHandlers.areaOf(location)) ? 0
                    : address.get("is_default").getAsInt() == 1 ? 2 : 1;
            if (rank > best) {
                best = rank;
                found = address;
            }
        }
        if (found == null) {
            return null;
        }
        JsonObject area = LocationHandlers.area(server.data(), location);
        JsonObject reply = new JsonObject();
        reply.add("id", found.get("receive_id"));
        reply.add("name", found.get("person_name"));
        reply.add("phone", found.get("phone"));
        reply.add("province", area.get("province"));
        reply.add("city", area.get("city"));
        reply.add("region", area.get("region"));
        reply.addProperty("address_detail", found.get("detail_head").getAsString() + " " + found.get("detail_tail").getAsString());
        reply.add("location", found.get("location"));
        return reply;
    }

    /**
     * The amount of the lines after their promotions (of the goods a coupon model applies to, when
     * one is given).
     */
    private static BigDecimal amount(JsonArray lines, JsonObject model) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            if (model == null || CouponHandlers.appliesTo(model, line.get("ssu_id").getAsString())) {
                total = total.add(money(line, "unit_ssu_price").multiply(BigDecimal.valueOf(line.get("num").getAsInt())))
                        .subtract(money(line, "promotion_off"));
            }
        }
        return total;
    }

    /** What a coupon of the user ({coupon, model}) takes off the checkout's goods (zero when unusable). */
    private static BigDecimal discount(JsonObject[] coupon, JsonArray lines) {
        return CouponHandlers.discount(coupon[1], amount(lines, coupon[1]));
    }

    /** The chosen coupon if still usable; before any choice, the usable one worth most; null for none. */
    private JsonObject[] couponFor(String phone, Checkout checkout) {
        JsonObject[] best = null;
        for (JsonObject[] coupon : CouponHandlers.of(server).usable(phone)) {
            BigDecimal off = discount(coupon, checkout.lines);
            if (off.signum() == 0) {
                continue;
            }
            if (checkout.chosenCoupon != null && checkout.chosenCoupon.equals(coupon[0].get("id").getAsString())) {
                return coupon;
            }
            if (checkout.chosenCoupon == null && (best == null || off.compareTo(discount(best, checkout.lines)) > 0)) {
                best = coupon;
            }
        }
        return best;
    }

    /** The user's checkout the request's snapshot names; a stale snapshot is refused. */
    private Checkout checkoutOf(String phone, JsonObject request) {
        Checkout checkout = checkouts.get(phone);
        String snapshot = request.has("cart_snapshot_id") ? request.get("cart_snapshot_id").getAsString() : "";
        if (checkout == null || !checkout.snapshotId.equals(snapshot)) {
            throw new ShopServer.ApiError(CART_CHANGED, "购物车已变化，请回购物车重新结算");
        }
        return checkout;
    }

    /** A new checkout of the selected goods of the user's cart. */
    private synchronized JsonElement tradeInfo(JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        Checkout checkout = new Checkout("snap-" + nextSnapshot++);
        for (JsonObject entry : CartHandlers.of(server).selected(phone)) {
            JsonObject line = OrderHandlers.line(Catalogue.of(server).require(entry.get("unique_id").getAsString()), entry.get("num").getAsInt());
            line.add("promotion_off", entry.get("promotion_off"));
            checkout.lines.add(line);
        }
        if (checkout.lines.size() == 0) {
            throw new ShopServer.ApiError(CartHandlers.NOTHING_SELECTED, "请选择要结算的商品");
        }
        checkouts.put(phone, checkout);
        return trade(phone, checkout, request);
    }

    /** Reloads the checkout after the address (refresh_type 1) or the coupon (2) changed. */
    private synchronized JsonElement refresh(JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        Checkout checkout = checkoutOf(phone, request);
        if (request.has("refresh_type") && request.get("refresh_type").getAsInt() == 2) {
            checkout.chosenCoupon = request.has("coupon_id") && !request.get("coupon_id").isJsonNull() ? request.get("coupon_id").getAsString() : "";
        }
        return trade(phone, checkout, request);
    }

    private JsonObject trade(String phone, Checkout checkout, JsonObject request) {
        JsonObject address = addressOf(phone, request);
        BigDecimal goods = amount(checkout.lines, null);
        JsonObject[] coupon = couponFor(phone, checkout);
        BigDecimal discount = coupon == null ? BigDecimal.ZERO : discount(coupon, checkout.lines);
        BigDecimal freight = BigDecimal.ZERO;
        if (address != null) {
            JsonObject rule = data.getAsJsonObject("freight").getAsJsonObject(LocationHandlers.areaOf(address.get("location").getAsString()));
            freight = goods.compareTo(money(rule, "free_from")) >= 0 ? BigDecimal.ZERO : money(rule, "fee");
        }
        boolean anyUsable = false;
        for (JsonObject[] usable : CouponHandlers.of(server).usable(phone)) {
            anyUsable |= discount(usable, checkout.lines).signum() > 0;
        }
        JsonObject selected = new JsonObject();
        selected.addProperty("coupon_id", coupon == null ? "" : coupon[0].get("id").getAsString());
        selected.addProperty("value", coupon != null ? "-¥" + yuan(discount) : anyUsable ? "不使用优惠券" : "无可用优惠券");
        selected.addProperty("color", coupon != null ? "#FF5555" : "#999999");
        JsonObject amount = new JsonObject();
        amount.addProperty("str_goods_amount", "¥" + yuan(goods));
        amount.add("goods_coupon", selected);
        amount.addProperty("str_freight_fee", "¥" + yuan(freight));
        amount.addProperty("str_subtotal", "¥" + yuan(goods.subtract(discount).add(freight).max(BigDecimal.ZERO)));

        JsonObject goodsInfo = new JsonObject();
        goodsInfo.addProperty("cart_snapshot_id", checkout.snapshotId);
        JsonArray list = new JsonArray();
        for (JsonElement element : checkout.lines) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("img", server.url(item.get("img").getAsString()));
            item.addProperty("is_gift", 0);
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

    /** The user's coupons for the checkout: usable ones first, then the others with the reason. */
    private synchronized JsonElement coupons(JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        Checkout checkout = checkoutOf(phone, request);
        JsonArray usable = new JsonArray();
        JsonArray unusable = new JsonArray();
        for (JsonObject[] coupon : CouponHandlers.of(server).usable(phone)) {
            JsonObject model = coupon[1];
            JsonObject item = new JsonObject();
            item.add("coupon_id", coupon[0].get("id"));
            item.add("coupon_name", model.get("title"));
            item.addProperty("coupon_value", yuan(money(model, "face_value")));
            item.addProperty("threshold_msg", CouponHandlers.thresholdDesc(model));
            item.add("time_describe", coupon[0].get("validPeriod"));
            BigDecimal inScope = amount(checkout.lines, model);
            boolean ok = discount(coupon, checkout.lines).signum() > 0;
            item.addProperty("is_available", ok ? 1 : 0);
            JsonArray reasons = new JsonArray();
            if (!ok) {
                reasons.add(inScope.signum() == 0 ? "所选商品不可用" : "差" + yuan(money(model, "threshold").subtract(inScope)) + "元可用");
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
    private synchronized JsonElement submit(JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        Checkout checkout = checkoutOf(phone, request);
        JsonObject address = addressOf(phone, request);
        if (address == null) {
            throw new ShopServer.ApiError(ADDRESS_INVALID, "收货地址不在配送范围内");
        }
        int channel = request.has("pay_channel") ? request.get("pay_channel").getAsInt() : 0;
        if (!isChannel(data, channel)) {
            throw new ShopServer.ApiError(NO_SUCH_CHANNEL, "请选择支付方式");
        }
        JsonObject trade = trade(phone, checkout, request);
        JsonObject amounts = trade.getAsJsonObject("amount_info");
        JsonObject[] coupon = couponFor(phone, checkout);
        String remarks = request.has("remarks") && !request.get("remarks").isJsonNull() ? request.get("remarks").getAsString() : "";
        // The order's discount is all that was taken off its goods: the coupon and the promotions.
        BigDecimal off = coupon == null ? BigDecimal.ZERO : discount(coupon, checkout.lines);
        for (JsonElement line : checkout.lines) {
            off = off.add(money(line.getAsJsonObject(), "promotion_off"));
        }
        String orderId = OrderHandlers.of(server).add(phone, checkout.lines, new BigDecimal(amounts.get("str_freight_fee").getAsString().substring(1)),
                off, remarks,
                address.get("name").getAsString() + " " + address.get("phone").getAsString() + " " + address.get("address_detail").getAsString());
        if (coupon != null) {
            CouponHandlers.of(server).use(phone, coupon[0].get("id").getAsString());
        }
        List<String> ordered = new ArrayList<>();
        for (JsonElement line : checkout.lines) {
            ordered.add(line.getAsJsonObject().get("ssu_id").getAsString());
        }
        CartHandlers.of(server).removeAll(phone, ordered);
        checkouts.remove(phone);
        String amount = amounts.get("str_subtotal").getAsString().substring(1);
        JsonObject reply = new JsonObject();
        reply.addProperty("order_id", orderId);
        reply.addProperty("pay_amount", amount);
        reply.addProperty("pay_channel", channel);
        return reply;
    }
}

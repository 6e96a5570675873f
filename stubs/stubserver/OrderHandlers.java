package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Order paths (order/list, order/detail, order/cancel, order/get-trace-info, cart/buy-again), from
 * order.json, for a signed-in user. The orders live in memory for the server's life (one shopper
 * per server, like the cart), starting from order.json's "orders"; the orders the checkout submits
 * (CheckoutHandlers' store) join them as unpaid orders of the checkout's goods. An unpaid order the
 * checkout knows as paid is being delivered; the unpaid orders of order.json are handed to the
 * checkout's store, which takes their payments. Each order's status gives its name, colour, message and
 * buttons; its amounts are worked out from its goods, freight and discount.
 */
public final class OrderHandlers {
    static final int NO_SUCH_ORDER = 4000001;
    static final int CANNOT_CANCEL = 4000005;

    private final ShopServer server;
    private final JsonObject data;
    private final JsonObject checkout;
    /** order id -> order, as in order.json, with its current status. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** order id -> when this server first saw the order (ms): an unpaid order's time to pay runs from then. */
    private final Map<String, Long> seen = new LinkedHashMap<>();

    private static final List<OrderHandlers> SESSIONS = new ArrayList<>();

    private OrderHandlers(ShopServer server, JsonObject data, JsonObject checkout) {
        this.server = server;
        this.data = data;
        this.checkout = checkout;
        start();
    }

    private synchronized void start() {
        orders.clear();
        for (JsonElement element : ShopServer.array(data, "orders")) {
            JsonObject order = element.getAsJsonObject().deepCopy();
            orders.put(order.get("order_id").getAsString(), order);
            if ("unpaid".equals(order.get("status").getAsString())) {
                CheckoutHandlers.addOrder(order.get("order_id").getAsString(), total(order).toPlainString());
            }
        }
    }

    /** Starts again from order.json on every running server (the orders the checkout made stay). */
    public static void newSession() {
        synchronized (SESSIONS) {
            for (OrderHandlers handlers : SESSIONS) {
                handlers.start();
            }
        }
    }

    static void register(ShopServer server) throws IOException {
        OrderHandlers handlers = new OrderHandlers(server, ShopServer.loadData("order.json"), ShopServer.loadData("settlement.json"));
        synchronized (SESSIONS) {
            SESSIONS.add(handlers);
        }
        server.on("order/list", handlers::list);
        server.on("order/detail", handlers::detail);
        server.on("order/cancel", handlers::cancel);
        server.on("order/get-trace-info", handlers::trace);
        server.on("cart/buy-again", handlers::buyAgain);
    }

    /** The orders of a status tab, newest first, one page (from 1) of per_page orders. */
    private synchronized JsonElement list(JsonObject request) {
        AuthHandlers.requirePhone(server, request);
        String tab = text(request, "status", "all");
        if (!data.getAsJsonObject("tab_statuses").has(tab)) {
            tab = "all";
        }
        JsonArray statuses = data.getAsJsonObject("tab_statuses").getAsJsonArray(tab);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : all()) {
            if (statuses.contains(new com.google.gson.JsonPrimitive(status(order)))) {
                rows.add(order);
            }
        }
        rows.sort((a, b) -> b.get("order_time").getAsString().compareTo(a.get("order_time").getAsString()));
        int perPage = Math.max(1, number(request, "per_page", 20));
        int totalPage = Math.max(1, (rows.size() + perPage - 1) / perPage);
        int page = Math.min(Math.max(1, number(request, "page", 1)), totalPage);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(rows.size(), page * perPage); i++) {
            list.add(row(rows.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.add("order_list", list);
        reply.add("tabs", data.getAsJsonArray("tabs"));
        reply.addProperty("page", page);
        reply.addProperty("total_page", totalPage);
        return reply;
    }

    private synchronized JsonElement detail(JsonObject request) {
        AuthHandlers.requirePhone(server, request);
        JsonObject order = order(request);
        String status = status(order);
        JsonObject kind = data.getAsJsonObject("statuses").getAsJsonObject(status);
        JsonObject info = new JsonObject();
        info.addProperty("order_id", order.get("order_id").getAsString());
        JsonArray goods = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("goods")) {
            JsonObject item = goods(element.getAsJsonObject()).deepCopy();
            item.addProperty("img", server.url(item.get("img").getAsString()));
            item.addProperty("num", element.getAsJsonObject().get("num").getAsInt());
            item.addProperty("is_gift", 0);
            JsonArray itemButtons = new JsonArray();
            for (JsonElement id : ShopServer.array(kind, "goods_buttons")) {
                JsonObject button = button(id.getAsString());
                JsonObject ext = new JsonObject();
                ext.addProperty("order_id", order.get("order_id").getAsString());
                ext.addProperty("order_item_id", order.get("order_id").getAsString() + "-" + item.get("ssu_id").getAsString());
                button.add("ext", ext);
                itemButtons.add(button);
            }
            item.add("button", itemButtons);
            goods.add(item);
        }
        info.add("goods_info", goods);
        info.addProperty("order_time", order.get("order_time").getAsString());
        info.addProperty("order_status_name", kind.get("name").getAsString());
        info.addProperty("order_status_msg", kind.get("msg").getAsString());
        info.addProperty("view_order_status", status);
        if ("unpaid".equals(status)) {
            long left = data.get("pay_minutes").getAsLong() * 60 - (System.currentTimeMillis() - seen.get(order.get("order_id").getAsString())) / 1000;
            info.addProperty("pay_end_time", String.valueOf(Math.max(0, left)));
        }
        JsonObject amount = new JsonObject();
        BigDecimal goodsAmount = goodsAmount(order);
        String discount = order.get("discount").getAsString();
        amount.addProperty("order_goods_amount", "¥" + goodsAmount);
        amount.addProperty("freight", "¥" + order.get("freight").getAsString());
        amount.addProperty("discount_amount", discount.isEmpty() ? "" : "-¥" + discount);
        amount.addProperty("total_money", "¥" + total(order));
        info.add("order_amount", amount);
        JsonObject tracking = new JsonObject();
        tracking.addProperty("deliverer", order.get("deliverer").getAsString());
        tracking.addProperty("delivery_phone", order.get("delivery_phone").getAsString());
        tracking.addProperty("receive_address", order.get("receive_address").getAsString());
        info.add("tracking_info", tracking);
        JsonObject components = new JsonObject();
        components.add("button", buttons(kind));
        info.add("components", components);
        info.addProperty("remarks", order.get("remarks").getAsString());
        info.addProperty("expected_delivery_time", "cancelled".equals(status) ? "" : "预计 " + order.get("order_time").getAsString().substring(0, 10) + " 送达");
        info.addProperty("afs_rule_msg", ShopServer.array(kind, "goods_buttons").size() > 0 ? data.get("afs_rule_msg").getAsString() : "");
        JsonObject reply = new JsonObject();
        reply.add("order_info", info);
        return reply;
    }

    /** Only an unpaid order can be cancelled. */
    private synchronized JsonElement cancel(JsonObject request) {
        AuthHandlers.requirePhone(server, request);
        JsonObject order = order(request);
        if (!"unpaid".equals(status(order))) {
            throw new ShopServer.ApiError(CANNOT_CANCEL, "订单当前状态不可取消");
        }
        order.addProperty("status", "cancelled");
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", "订单已取消");
        return reply;
    }

    /** The delivery steps so far, newest first. */
    private synchronized JsonElement trace(JsonObject request) {
        AuthHandlers.requirePhone(server, request);
        JsonObject reply = new JsonObject();
        reply.add("order_trace", ShopServer.array(order(request), "trace"));
        return reply;
    }

    /** Puts the order's goods back in the cart (through cart/add, so stock and sale rules apply). */
    private JsonElement buyAgain(JsonObject request) {
        JsonArray list = new JsonArray();
        synchronized (this) {
            AuthHandlers.requirePhone(server, request);
            for (JsonElement element : order(request).getAsJsonArray("goods")) {
                JsonObject item = new JsonObject();
                item.addProperty("unique_id", element.getAsJsonObject().get("unique_id").getAsString());
                item.addProperty("num", element.getAsJsonObject().get("num").getAsInt());
                list.add(item);
            }
        }
        JsonObject add = request.deepCopy();
        add.add("goods_list", list);
        server.call("cart/add", add);
        return new com.google.gson.JsonPrimitive("已加入购物车");
    }

    /** The seeded orders and those the checkout submitted. */
    private List<JsonObject> all() {
        for (Map.Entry<String, Integer> entry : CheckoutHandlers.payStatuses().entrySet()) {
            if (!orders.containsKey(entry.getKey())) {
                orders.put(entry.getKey(), submitted(entry.getKey()));
            }
        }
        for (String id : orders.keySet()) {
            seen.putIfAbsent(id, System.currentTimeMillis());
        }
        return new ArrayList<>(orders.values());
    }

    /** An order the checkout made: the checkout's goods, its freight making up the amount paid. */
    private JsonObject submitted(String orderId) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("status", "unpaid");
        order.addProperty("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        JsonArray goods = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement element : ShopServer.array(checkout, "cart")) {
            JsonObject line = element.getAsJsonObject();
            String id = "g" + line.get("ssu_id").getAsString();
            if (line.get("is_gift").getAsInt() == 1 || !data.getAsJsonObject("goods").has(id)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("unique_id", id);
            item.addProperty("num", line.get("num").getAsInt());
            goods.add(item);
            sum = sum.add(new BigDecimal(goods(item).get("unit_ssu_price").getAsString()).multiply(new BigDecimal(item.get("num").getAsInt())));
        }
        order.add("goods", goods);
        String amount = CheckoutHandlers.amountOf(orderId);
        BigDecimal freight = amount == null ? BigDecimal.ZERO : new BigDecimal(amount).subtract(sum).max(BigDecimal.ZERO);
        order.addProperty("freight", freight.setScale(2).toPlainString());
        order.addProperty("discount", "");
        order.addProperty("remarks", "");
        order.addProperty("deliverer", "");
        order.addProperty("delivery_phone", "");
        order.addProperty("receive_address", "");
        order.add("trace", new JsonArray());
        return order;
    }

    /** The order's status; an unpaid order the checkout knows as paid is being delivered. */
    private static String status(JsonObject order) {
        String status = order.get("status").getAsString();
        Integer pay = CheckoutHandlers.payStatuses().get(order.get("order_id").getAsString());
        return "unpaid".equals(status) && pay != null && pay == CheckoutHandlers.PAID ? "unreceive" : status;
    }

    private JsonObject order(JsonObject request) {
        all();
        JsonObject order = orders.get(text(request, "order_id", ""));
        if (order == null) {
            throw new ShopServer.ApiError(NO_SUCH_ORDER, "订单不存在");
        }
        return order;
    }

    /** One row of the list: status, time, total, goods count and images, buttons, rider's phone. */
    private JsonObject row(JsonObject order) {
        JsonObject kind = data.getAsJsonObject("statuses").getAsJsonObject(status(order));
        JsonObject row = new JsonObject();
        row.addProperty("order_id", order.get("order_id").getAsString());
        row.addProperty("order_status_name", kind.get("name").getAsString());
        row.addProperty("order_status_color", kind.get("color").getAsString());
        row.addProperty("total_price", total(order).toPlainString());
        row.addProperty("time_column", order.get("order_time").getAsString());
        int count = 0;
        JsonArray images = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("goods")) {
            count += element.getAsJsonObject().get("num").getAsInt();
            JsonObject image = new JsonObject();
            image.addProperty("url", server.url(goods(element.getAsJsonObject()).get("img").getAsString()));
            images.add(image);
        }
        row.addProperty("ssu_num", count);
        row.add("ssu_img", images);
        JsonObject components = new JsonObject();
        components.add("button", buttons(kind));
        row.add("components", components);
        JsonObject tracking = new JsonObject();
        tracking.addProperty("delivery_phone", order.get("delivery_phone").getAsString());
        row.add("tracking_info", tracking);
        return row;
    }

    private JsonArray buttons(JsonObject kind) {
        JsonArray buttons = new JsonArray();
        for (JsonElement id : ShopServer.array(kind, "buttons")) {
            buttons.add(button(id.getAsString()));
        }
        return buttons;
    }

    private JsonObject button(String id) {
        JsonObject button = data.getAsJsonObject("buttons").getAsJsonObject(id).deepCopy();
        button.addProperty("id", id);
        return button;
    }

    private JsonObject goods(JsonObject line) {
        return data.getAsJsonObject("goods").getAsJsonObject(line.get("unique_id").getAsString());
    }

    private BigDecimal goodsAmount(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement element : order.getAsJsonArray("goods")) {
            JsonObject line = element.getAsJsonObject();
            sum = sum.add(new BigDecimal(goods(line).get("unit_ssu_price").getAsString()).multiply(new BigDecimal(line.get("num").getAsInt())));
        }
        return sum.setScale(2);
    }

    private BigDecimal total(JsonObject order) {
        BigDecimal total = goodsAmount(order).add(new BigDecimal(order.get("freight").getAsString()));
        String discount = order.get("discount").getAsString();
        return (discount.isEmpty() ? total : total.subtract(new BigDecimal(discount))).setScale(2);
    }

    private static String text(JsonObject request, String name, String fallback) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    private static int number(JsonObject request, String name, int fallback) {
        JsonElement value = request.get(name);
        try {
            return value == null || value.isJsonNull() ? fallback : Integer.parseInt(value.getAsString());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

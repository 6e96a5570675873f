package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shop's one store of orders, per user, which the checkout fills (add) and the order paths,
 * payment, after-sales, reviews and the mine page read: order/list, order/detail, order/cancel,
 * order/get-trace-info and cart/buy-again for the signed-in user. Each user's orders start from
 * order.json's (by phone) and live in memory for the server's life; an order keeps its goods
 * (name, format, picture and price when it was made), freight, discount (coupon and
 * promotions), remarks and address. Its status gives its name, colour, message and buttons; an
 * unpaid order becomes one being delivered once paid (markPaid), which earns the user the paid
 * order's coupons; its delivery steps follow from its status and time.
 */
public final class OrderHandlers {
    static final int NO_SUCH_ORDER = 4000001;
    static final int CANNOT_CANCEL = 4000005;
    private static final AtomicInteger nextOrder = new AtomicInteger(200001);

    private final ShopServer server;
    private final JsonObject data;
    /** phone -> that user's orders by id. */
    private final Map<String, Map<String, JsonObject>> stores = new HashMap<>();
    /** order id -> when this server first saw the order (ms): an unpaid order's time to pay runs from then. */
    private final Map<String, Long> seen = new HashMap<>();

    private OrderHandlers(ShopServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        start();
    }

    /** Every user's orders as order.json gives them, each goods line filled from the catalogue. */
    private synchronized void start() {
        stores.clear();
        for (JsonElement element : ShopServer.array(data, "orders")) {
            JsonObject seed = element.getAsJsonObject();
            JsonObject order = seed.deepCopy();
            JsonArray lines = new JsonArray();
            for (Map.Entry<String, JsonElement> goods : seed.getAsJsonObject("goods").entrySet()) {
                lines.add(line(Catalogue.of(server).require(goods.getKey()), goods.getValue().getAsInt()));
            }
            order.add("goods", lines);
            order.addProperty("receive_address", data.get("receive_address").getAsString());
            put(seed.get("phone").getAsString(), order);
        }
    }

    /** Starts every user's orders again from order.json on every running server. */
    public static void newSession() {
        ShopServer.eachPart(OrderHandlers.class, OrderHandlers::start);
    }

    static OrderHandlers of(ShopServer server) {
        return server.part(OrderHandlers.class);
    }

    static void register(ShopServer server) throws IOException {
        OrderHandlers handlers = new OrderHandlers(server, ShopServer.loadData("order.json"));
        server.addPart(handlers);
        server.on("order/list", handlers::list);
        server.on("order/detail", handlers::detail);
        server.on("order/cancel", handlers::cancel);
        server.on("order/get-trace-info", handlers::trace);
        server.on("cart/buy-again", handlers::buyAgain);
    }

    /** An order's goods line: the goods as it is when ordered, and how many. */
    static JsonObject line(JsonObject goods, int num) {
        JsonObject line = new JsonObject();
        line.addProperty("ssu_id", goods.get("id").getAsInt());
        line.add("name", goods.get("name"));
        line.add("format", goods.get("package_rules"));
        line.add("img", goods.get("img"));
        line.add("unit_ssu_price", goods.get("price"));
        line.addProperty("num", num);
        return line;
    }

    private void put(String phone, JsonObject order) {
        for (String key : new String[]{"discount", "remarks", "deliverer", "delivery_phone"}) {
            if (!order.has(key)) {
                order.addProperty(key, "");
            }
        }
        stores.computeIfAbsent(phone, key -> new LinkedHashMap<>()).put(order.get("order_id").getAsString(), order);
    }

    /**
     * A new unpaid order of the user: its goods lines, freight, discount (zero for none),
     * remarks and address as given; its id comes back.
     */
    synchronized String add(String phone, JsonArray lines, BigDecimal freight, BigDecimal discount, String remarks, String address) {
        JsonObject order = new JsonObject();
        String orderId = String.valueOf(nextOrder.getAndIncrement());
        order.addProperty("order_id", orderId);
        order.addProperty("status", "unpaid");
        order.addProperty("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        order.add("goods", lines);
        order.addProperty("freight", freight.setScale(2).toPlainString());
        order.addProperty("discount", discount.signum() == 0 ? "" : discount.setScale(2).toPlainString());
        order.addProperty("remarks", remarks);
        order.addProperty("receive_address", address);
        put(phone, order);
        return orderId;
    }

    /** The user's orders, in the order they were made. */
    synchronized List<JsonObject> orders(String phone) {
        return new ArrayList<>(stores.getOrDefault(phone, new LinkedHashMap<>()).values());
    }

    /** One of the user's orders; another user's or an unknown one is refused. */
    synchronized JsonObject order(String phone, String orderId) {
        JsonObject order = stores.getOrDefault(phone, new LinkedHashMap<>()).get(orderId);
        if (order == null) {
            throw new ShopServer.ApiError(NO_SUCH_ORDER, "订单不存在");
        }
        seen.putIfAbsent(orderId, System.currentTimeMillis());
        return order;
    }

    /** Whoever's order has that id, or null. */
    synchronized JsonObject anyOrder(String orderId) {
        for (Map<String, JsonObject> store : stores.values()) {
            if (store.containsKey(orderId)) {
                return store.get(orderId);
            }
        }
        return null;
    }

    /**
     * The payment service's notice that an order was paid: it is delivered from now on, and the
     * coupons it earns join the user's coupons (once, as it is paid once).
     */
    public static void markPaid(String orderId) {
        ShopServer.eachPart(OrderHandlers.class, handlers -> {
            for (Map.Entry<String, Map<String, JsonObject>> store : handlers.stores.entrySet()) {
                JsonObject order = store.getValue().get(orderId);
                if (order != null && "unpaid".equals(order.get("status").getAsString())) {
                    order.addProperty("status", "unreceive");
                    order.addProperty("steps", 2);
                    order.add("earned_coupons", CouponHandlers.of(handlers.server).earn(store.getKey()));
                }
            }
        });
    }

    /** An order's goods with their item ids (order id and goods id). */
    static List<JsonObject> items(JsonObject order) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : order.getAsJsonArray("goods")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("order_item_id", order.get("order_id").getAsString() + "-" + item.get("ssu_id").getAsString());
            items.add(item);
        }
        return items;
    }

    /** The orders of a status tab, newest first, one page (from 1) of per_page orders. */
    private synchronized JsonElement list(JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        String tab = text(request, "status", "all");
        if (!data.getAsJsonObject("tab_statuses").has(tab)) {
            tab = "all";
        }
        JsonArray statuses = data.getAsJsonObject("tab_statuses").getAsJsonArray(tab);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : orders(phone)) {
            if (statuses.contains(order.get("status"))) {
                rows.add(order);
            }
        }
        rows.sort((a, b) -> b.get("order_time").getAsString().compareTo(a.get("order_time").getAsString()));
        int perPage = Math.max(1, ShopServer.number(request, "per_page", 20));
        int totalPage = Math.max(1, (rows.size() + perPage - 1) / perPage);
        int page = Math.min(Math.max(1, ShopServer.number(request, "page", 1)), totalPage);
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
        JsonObject order = order(AuthHandlers.requirePhone(server, request), text(request, "order_id", ""));
        String status = order.get("status").getAsString();
        JsonObject kind = data.getAsJsonObject("statuses").getAsJsonObject(status);
        JsonObject info = new JsonObject();
        info.addProperty("order_id", order.get("order_id").getAsString());
        JsonArray goods = new JsonArray();
        for (JsonObject item : items(order)) {
            String itemId = item.remove("order_item_id").getAsString();
            item.addProperty("img", server.url(item.get("img").getAsString()));
            item.addProperty("is_gift", 0);
            JsonArray itemButtons = new JsonArray();
            for (JsonElement id : ShopServer.array(kind, "goods_buttons")) {
                JsonObject button = button(id.getAsString());
                JsonObject ext = new JsonObject();
                ext.addProperty("order_id", order.get("order_id").getAsString());
                ext.addProperty("order_item_id", itemId);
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
        String discount = order.get("discount").getAsString();
        amount.addProperty("order_goods_amount", "¥" + goodsAmount(order));
        amount.addProperty("freight", "¥" + order.get("freight").getAsString());
        amount.addProperty("discount_amount", discount.isEmpty() ? "" : "-¥" + discount);
        amount.addProperty("total_money", "¥" + total(order));
        info.add("order_amount", amount);
        JsonObject tracking = new JsonObject();
        tracking.addProperty("deliverer", order.get("deliverer").getAsString());
        tracking.addProperty("delivery_phone", order.get("delivery_phone").getAsString());
        tracking.addProperty("receive_address", order.get("receive_address").getAsString());
        info.add("tracking_info", tracking);
        // The detail page acts on these buttons; reviewing starts from the order list.
        JsonArray buttons = new JsonArray();
        for (JsonElement button : buttons(kind)) {
            if (!button.getAsJsonObject().get("id").getAsString().matches("btn_(un)?evaluated?")) {
                buttons.add(button);
            }
        }
        JsonObject components = new JsonObject();
        components.add("button", buttons);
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
        JsonObject order = order(AuthHandlers.requirePhone(server, request), text(request, "order_id", ""));
        if (!"unpaid".equals(order.get("status").getAsString())) {
            throw new ShopServer.ApiError(CANNOT_CANCEL, "订单当前状态不可取消");
        }
        order.addProperty("status", "cancelled");
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", "订单已取消");
        return reply;
    }

    /**
     * The delivery steps so far, newest first, seven minutes apart from the order's time: none
     * before it is paid or once cancelled, all of them once delivered.
     */
    private synchronized JsonElement trace(JsonObject request) {
        JsonObject order = order(AuthHandlers.requirePhone(server, request), text(request, "order_id", ""));
        String status = order.get("status").getAsString();
        JsonArray names = data.getAsJsonArray("trace_steps");
        int steps = status.matches("unpaid|cancelled") ? 0 : "unreceive".equals(status) ? order.get("steps").getAsInt() : names.size();
        JsonArray trace = new JsonArray();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            long start = format.parse(order.get("order_time").getAsString()).getTime();
            for (int i = steps - 1; i >= 0; i--) {
                JsonObject step = new JsonObject();
                step.addProperty("datetime", format.format(new Date(start + i * 7 * 60_000L)));
                step.add("note", names.get(i));
                trace.add(step);
            }
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        JsonObject reply = new JsonObject();
        reply.add("order_trace", trace);
        return reply;
    }

    /**
     * Puts the order's goods back in the user's cart (through cart/add, so stock and sale rules
     * apply); what cart/add refused comes back as an error with its message.
     */
    private JsonElement buyAgain(JsonObject request) {
        JsonArray list = new JsonArray();
        synchronized (this) {
            JsonObject order = order(AuthHandlers.requirePhone(server, request), text(request, "order_id", ""));
            for (JsonElement element : order.getAsJsonArray("goods")) {
                JsonObject item = new JsonObject();
                item.addProperty("unique_id", element.getAsJsonObject().get("ssu_id").getAsString());
                item.addProperty("num", element.getAsJsonObject().get("num").getAsInt());
                list.add(item);
            }
        }
        JsonObject add = request.deepCopy();
        add.add("goods_list", list);
        // A goods cart/add refused (sold out, short of stock) is told as cart/add tells it.
        JsonObject added = server.call("cart/add", add).getAsJsonObject();
        if (added.get("success").getAsInt() != 1) {
            throw new ShopServer.ApiError(CartHandlers.OUT_OF_STOCK, added.getAsJsonObject("message").get("msg").getAsString());
        }
        return new com.google.gson.JsonPrimitive("已加入购物车");
    }

    /** One row of the list: status, time, total, goods count and images, buttons, rider's phone. */
    private JsonObject row(JsonObject order) {
        JsonObject kind = data.getAsJsonObject("statuses").getAsJsonObject(order.get("status").getAsString());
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
            image.addProperty("url", server.url(element.getAsJsonObject().get("img").getAsString()));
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

    private static BigDecimal goodsAmount(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement element : order.getAsJsonArray("goods")) {
            JsonObject line = element.getAsJsonObject();
            sum = sum.add(new BigDecimal(line.get("unit_ssu_price").getAsString()).multiply(new BigDecimal(line.get("num").getAsInt())));
        }
        return sum.setScale(2);
    }

    /** What the order costs: its goods, plus freight, less the discount. */
    static BigDecimal total(JsonObject order) {
        BigDecimal total = goodsAmount(order).add(new BigDecimal(order.get("freight").getAsString()));
        String discount = order.get("discount").getAsString();
        return (discount.isEmpty() ? total : total.subtract(new BigDecimal(discount))).setScale(2);
    }

    private static String text(JsonObject request, String name, String fallback) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }
}

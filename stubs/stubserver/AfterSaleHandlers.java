package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * After-sales (afs/...): what an order item of the signed-in user may have refunded
 * (afs/before-create), creating an application (afs/create), the user's applications a page at a
 * time (afs/return-list), one application (afs/return-detail) and the progress of an order item's
 * applications (afs/return-progress). Photos go to a small image store: afs/get-image-auth hands
 * out an upload key and the store's address, the store (afs/upload, multipart, its own reply
 * form with ret 0 for success) keeps the file and serves it back at afs/img/ID. The orders are the
 * user's in the shop's order store (OrderHandlers), an item being one goods line of an order.
 * Applications and photos are kept in memory per server, starting from aftersale.json.
 */
final class AfterSaleHandlers {
    static final int NOT_YOURS = 3100000;
    static final int BAD_REASON = 3100001;
    static final int BAD_COUNT = 3100002;
    static final int NO_PICTURE = 3100003;

    private final ShopServer server;
    private final JsonObject data;
    private final List<JsonObject> returns = new ArrayList<>();
    /** Upload keys handed out, with the phone each was given to. */
    private final Map<String, String> uploadKeys = new HashMap<>();
    /** Stored photos by id, and the phone that uploaded each. */
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> imageOwners = new HashMap<>();
    private int nextReturn = 1;

    private AfterSaleHandlers(ShopServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        for (JsonElement element : ShopServer.array(data, "returns")) {
            returns.add(element.getAsJsonObject().deepCopy());
        }
    }

    static void register(ShopServer server) throws IOException {
        AfterSaleHandlers afs = new AfterSaleHandlers(server, ShopServer.loadData("aftersale.json"));
        server.addPart(afs);
        server.on("afs/before-create", afs::beforeCreate);
        server.on("afs/create", afs::create);
        server.on("afs/get-image-auth", afs::imageAuth);
        server.on("afs/return-list", afs::returnList);
        server.on("afs/return-detail", afs::returnDetail);
        server.on("afs/return-progress", afs::returnProgress);
        server.onRaw("afs/upload", afs::upload);
        server.onRaw("afs/img/", afs::image);
    }

    private synchronized JsonElement beforeCreate(JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        JsonObject order = orderOf(phone, text(request, "order_id"));
        JsonObject item = itemOf(order, text(request, "order_item_id"));
        JsonObject goods = item.deepCopy();
        goods.addProperty("ssu_img", server.url(item.get("ssu_img").getAsString()));
        goods.addProperty("ssu_price", item.get("unit_price").getAsString());
        goods.addProperty("allow_return_num", String.valueOf(allowed(order, item)));
        JsonArray items = new JsonArray();
        items.add(goods);
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        reply.add("reasons", data.get("reasons").deepCopy());
        reply.add("business_types", data.get("business_types").deepCopy());
        return reply;
    }

    private synchronized JsonElement create(JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        JsonObject order = orderOf(phone, text(request, "order_id"));
        JsonObject businessType = named(data, "business_types", text(request, "business_type"));
        if (businessType == null) {
            throw new ShopServer.ApiError(BAD_REASON, "请选择服务类型");
        }
        JsonArray lines = ShopServer.array(request, "items");
        if (lines.size() != 1) {
            throw new ShopServer.ApiError(BAD_COUNT, "每次申请一件商品");
        }
        JsonObject line = lines.get(0).getAsJsonObject();
        JsonObject item = itemOf(order, text(line, "order_item_id"));
        if (named(data, "reasons", text(line, "apply_reason")) == null) {
            throw new ShopServer.ApiError(BAD_REASON, "请选择退款原因~");
        }
        int count;
        try {
            count = Integer.parseInt(text(line, "return_num"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1 || count > allowed(order, item)) {
            throw new ShopServer.ApiError(BAD_COUNT, "退款数量超出可退数量");
        }
        JsonArray pics = new JsonArray();
        for (JsonElement pic : ShopServer.array(line, "pics")) {
            String id = imageId(pic.getAsString());
            if (id == null || !phone.equals(imageOwners.get(id))) {
                throw new ShopServer.ApiError(NO_PICTURE, "图片无效，请重新上传");
            }
            pics.add(pic.getAsString());
        }
        if (pics.size() == 0) {
            throw new ShopServer.ApiError(NO_PICTURE, "请至少上传1张图片");
        }
        JsonObject application = new JsonObject();
        String returnId = String.format("RN%04d", nextReturn++);
        application.addProperty("return_id", returnId);
        application.addProperty("phone", phone);
        application.addProperty("order_id", order.get("order_id").getAsString());
        application.addProperty("order_item_id", item.get("order_item_id").getAsString());
        application.addProperty("business_type", businessType.get("id").getAsString());
        application.addProperty("apply_reason", text(line, "apply_reason"));
        application.addProperty("return_num", count);
        application.addProperty("company_remark", text(line, "company_remark"));
        application.add("pics", pics);
        application.addProperty("status", 1);
        long latest = 0;
        for (JsonObject other : returns) {
            latest = Math.max(latest, other.get("created").getAsLong());
        }
        application.addProperty("created", Math.max(latest + 60, System.currentTimeMillis() / 1000));
        returns.add(application);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", returnId);
        return reply;
    }

    private synchronized JsonElement imageAuth(JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        String key = UUID.randomUUID().toString();
        uploadKeys.put(key, phone);
        JsonObject reply = new JsonObject();
        reply.addProperty("oss_auth", key);
        reply.addProperty("img_server", server.url("afs/upload"));
        reply.addProperty("app_code", "malltoc");
        return reply;
    }

    private synchronized JsonElement returnList(JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        int page = Math.max(1, number(request, "page", 1));
        int size = Math.max(1, number(request, "page_size", 10));
        List<JsonObject> mine = mine(phone);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject application = mine.get(i);
            JsonObject item = itemOf(orderOf(phone, application.get("order_id").getAsString()),
                    application.get("order_item_id").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("return_id", application.get("return_id").getAsString());
            row.addProperty("ssu_name", item.get("ssu_name").getAsString());
            row.addProperty("ssu_img", server.url(item.get("ssu_img").getAsString()));
            row.addProperty("format", item.get("format").getAsString());
            row.addProperty("status", application.get("status").getAsInt());
            row.addProperty("status_name", status(application).get("name").getAsString());
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("total_page", Math.max(1, (mine.size() + size - 1) / size));
        reply.add("return_list", rows);
        return reply;
    }

    private synchronized JsonElement returnDetail(JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        JsonObject application = null;
        for (JsonObject candidate : mine(phone)) {
            if (candidate.get("return_id").getAsString().equals(text(request, "return_id"))) {
                application = candidate;
            }
        }
        if (application == null) {
            throw new ShopServer.ApiError(NOT_YOURS, "售后单不存在");
        }
        JsonObject order = orderOf(phone, application.get("order_id").getAsString());
        JsonObject item = itemOf(order, application.get("order_item_id").getAsString());
        int count = application.get("return_num").getAsInt();
        JsonObject line = new JsonObject();
        line.addProperty("order_item_id", item.get("order_item_id").getAsString());
        line.addProperty("ssu_price", item.get("unit_price").getAsString());
        line.addProperty("ssu_name", item.get("ssu_name").getAsString());
        line.addProperty("ssu_img", server.url(item.get("ssu_img").getAsString()));
        line.addProperty("ssu_num", item.get("ssu_num").getAsString());
        line.addProperty("apply_num", String.valueOf(count));
        line.addProperty("return_num", String.valueOf(count));
        line.addProperty("format", item.get("format").getAsString());
        line.addProperty("unit", item.get("unit").getAsString());
        line.addProperty("is_num_change", 0);
        JsonArray items = new JsonArray();
        items.add(line);
        JsonObject refund = new JsonObject();
        refund.addProperty("return_id", application.get("return_id").getAsString());
        refund.addProperty("order_id", order.get("order_id").getAsString());
        refund.addProperty("apply_reason", reasonName(application));
        refund.addProperty("payment_type_name", data.get("payment_type_name").getAsString());
        refund.addProperty("business_type_name",
                named(data, "business_types", application.get("business_type").getAsString()).get("name").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("apply_status", application.get("status").getAsInt());
        reply.addProperty("apply_status_name", status(application).get("name").getAsString());
        reply.addProperty("status_desc", status(application).get("desc").getAsString());
        reply.addProperty("company_remark", application.get("company_remark").getAsString());
        reply.addProperty("return_total_amount", amount(item, count));
        reply.add("items", items);
        reply.add("refund_info", refund);
        reply.addProperty("can_reapply", application.get("status").getAsInt() == 3 ? 1 : 0);
        return reply;
    }

    /** The steps of every application for the order item, newest first. */
    private synchronized JsonElement returnProgress(JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        JsonObject order = orderOf(phone, text(request, "order_id"));
        String itemId = itemOf(order, text(request, "order_item_id")).get("order_item_id").getAsString();
        JsonArray steps = new JsonArray();
        for (JsonObject application : mine(phone)) {
            if (!application.get("order_item_id").getAsString().equals(itemId)) {
                continue;
            }
            long created = application.get("created").getAsLong();
            int status = application.get("status").getAsInt();
            if (status != 1) {
                JsonObject decided = step(application, status(application).get("name").getAsString(), created + 1800);
                if (application.has("reject_reason")) {
                    decided.addProperty("reason", application.get("reject_reason").getAsString());
                }
                if (application.has("message")) {
                    decided.addProperty("message", application.get("message").getAsString());
                }
                steps.add(decided);
            }
            JsonObject applied = step(application, "提交申请", created);
            applied.addProperty("apply_desc", application.get("company_remark").getAsString());
            JsonObject info = new JsonObject();
            info.addProperty("apply_reason", reasonName(application));
            info.addProperty("return_num", application.get("return_num").getAsInt());
            applied.add("apply_info", info);
            steps.add(applied);
        }
        return steps;
    }

    private static JsonObject step(JsonObject application, String name, long time) {
        JsonObject step = new JsonObject();
        step.addProperty("node_name", name);
        step.addProperty("operation_time", time);
        step.addProperty("return_id", application.get("return_id").getAsString());
        return step;
    }

    /** The image store's upload: a multipart form with the file, under a key from afs/get-image-auth. */
    private void upload(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("Oss-Auth");
        String phone;
        synchronized (this) {
            phone = key == null ? null : uploadKeys.get(key);
        }
        if (phone == null) {
            storeReply(exchange, 403, null, "上传未授权");
            return;
        }
        byte[] file = filePart(exchange.getRequestHeaders().getFirst("Content-Type"),
                exchange.getRequestBody().readAllBytes());
        if (file == null || file.length == 0) {
            storeReply(exchange, 400, null, "没有文件");
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            images.put(id, file);
            imageOwners.put(id, phone);
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("fid", id);
        stored.addProperty("furl", server.url("afs/img/" + id + ".jpg"));
        stored.addProperty("requestId", UUID.randomUUID().toString());
        storeReply(exchange, 0, stored, null);
    }

    /** A stored photo, as uploaded. */
    private void image(HttpExchange exchange) throws IOException {
        String id = imageId(exchange.getRequestURI().getPath());
        byte[] bytes;
        synchronized (this) {
            bytes = id == null ? null : images.get(id);
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The image store's reply form: ret 0 and the stored file, or the failure's code and message. */
    private static void storeReply(HttpExchange exchange, int ret, JsonObject stored, String error) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", ret);
        if (stored != null) {
            reply.add("data", stored);
        } else {
            JsonObject failure = new JsonObject();
            failure.addProperty("code", ret);
            failure.addProperty("msg", error);
            reply.add("error", failure);
        }
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The bytes of the form's "file" part, or null. */
    private static byte[] filePart(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char and back, so the file's bytes survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("name=\"file\"")) {
                continue;
            }
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    /** The id in a stored photo's address (".../afs/img/ID.jpg"), or null. */
    private static String imageId(String address) {
        int at = address.indexOf("afs/img/");
        if (at < 0) {
            return null;
        }
        String name = address.substring(at + "afs/img/".length());
        return name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name;
    }

    /** How many of the user's applications are still being reviewed. */
    synchronized int inReview(String phone) {
        int count = 0;
        for (JsonObject application : mine(phone)) {
            count += application.get("status").getAsInt() == 1 ? 1 : 0;
        }
        return count;
    }

    /** The user's applications, newest first. */
    private List<JsonObject> mine(String phone) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject application : returns) {
            if (application.get("phone").getAsString().equals(phone)) {
                mine.add(application);
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
        return mine;
    }

    private JsonObject orderOf(String phone, String orderId) {
        try {
            return OrderHandlers.of(server).order(phone, orderId);
        } catch (ShopServer.ApiError unknown) {
            throw new ShopServer.ApiError(NOT_YOURS, "订单不存在");
        }
    }

    /** An order's goods line as the after-sale pages read it. */
    private static JsonObject itemOf(JsonObject order, String orderItemId) {
        for (JsonObject line : OrderHandlers.items(order)) {
            if (line.get("order_item_id").getAsString().equals(orderItemId)) {
                JsonObject item = new JsonObject();
                item.add("order_item_id", line.get("order_item_id"));
                item.add("ssu_name", line.get("name"));
                item.add("ssu_img", line.get("img"));
                item.add("format", line.get("format"));
                item.addProperty("unit", "份");
                item.add("unit_price", line.get("unit_ssu_price"));
                item.addProperty("ssu_num", line.get("num").getAsString());
                return item;
            }
        }
        throw new ShopServer.ApiError(NOT_YOURS, "订单商品不存在");
    }

    /** Bought minus what the item's applications not turned down already ask for. */
    private int allowed(JsonObject order, JsonObject item) {
        int left = Integer.parseInt(item.get("ssu_num").getAsString());
        for (JsonObject application : returns) {
            if (application.get("order_id").getAsString().equals(order.get("order_id").getAsString())
                    && application.get("order_item_id").getAsString().equals(item.get("order_item_id").getAsString())
                    && application.get("status").getAsInt() != 3) {
                left -= application.get("return_num").getAsInt();
            }
        }
        return Math.max(0, left);
    }

    private static String amount(JsonObject item, int count) {
        return new BigDecimal(item.get("unit_price").getAsString()).multiply(BigDecimal.valueOf(count))
                .setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private JsonObject status(JsonObject application) {
        return data.getAsJsonObject("statuses").getAsJsonObject(application.get("status").getAsString());
    }

    private String reasonName(JsonObject application) {
        JsonObject reason = named(data, "reasons", application.get("apply_reason").getAsString());
        return reason == null ? "" : reason.get("name").getAsString();
    }

    private static JsonObject named(JsonObject data, String list, String id) {
        for (JsonElement element : ShopServer.array(data, list)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : "";
    }

    private static int number(JsonObject request, String name, int fallback) {
        try {
            return request.has(name) ? Integer.parseInt(request.get(name).getAsString()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

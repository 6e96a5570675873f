package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Home page paths: the page's sections (page/get-home), advert slots by position (ad/info), pages
 * of recommended goods (recommend/get-list) and, until the cart part brings its own, adding goods
 * to a cart kept in memory (cart/add). Data: home.json.
 */
final class HomeHandlers {
    private HomeHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("home.json");
        Map<String, Integer> cart = new LinkedHashMap<>();
        server.on("page/get-home", request -> homePage(server, data));
        server.on("ad/info", request -> adverts(server, data, request));
        server.on("recommend/get-list", request -> recommended(server, data, request));
        server.on("cart/add", id -> find(data, id) != null, request -> addToCart(data, cart, request));
    }

    /** The home sections with image paths made full addresses and goods sections filled from their ids. */
    static JsonElement homePage(ShopServer server, JsonObject data) {
        JsonObject page = data.getAsJsonObject("home").deepCopy();
        for (JsonElement element : page.getAsJsonArray("sections")) {
            JsonObject section = element.getAsJsonObject();
            if (section.has("goods")) {
                JsonArray items = new JsonArray();
                for (JsonElement id : section.remove("goods").getAsJsonArray()) {
                    items.add(goods(server, data, id.getAsString()));
                }
                section.add("items", items);
                continue;
            }
            for (JsonElement item : section.getAsJsonArray("items")) {
                JsonObject object = item.getAsJsonObject();
                for (String key : new String[]{"content", "src"}) {
                    if (object.has(key)) {
                        object.addProperty(key, server.url(object.get(key).getAsString()));
                    }
                }
            }
        }
        return page;
    }

    /** The advert slots at the requested position. */
    static JsonElement adverts(ShopServer server, JsonObject data, JsonObject request) {
        String position = request.has("position") ? request.get("position").getAsString() : "";
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject().deepCopy();
            if (position.equals(ad.remove("position").getAsString())) {
                ad.addProperty("content", server.url(ad.get("content").getAsString()));
                items.add(ad);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply;
    }

    /** One page ("page" from 1, "size" goods) of the channel's ("from") list, leaving out the goods being viewed ("ssu_id"). */
    static JsonElement recommended(ShopServer server, JsonObject data, JsonObject request) {
        String channel = request.has("from") ? request.get("from").getAsString() : "";
        int page = request.has("page") ? request.get("page").getAsInt() : 1;
        int size = request.has("size") ? request.get("size").getAsInt() : 20;
        String viewing = request.has("ssu_id") ? request.get("ssu_id").getAsString() : null;
        if (page < 1 || size < 1) {
            throw new ShopServer.ApiError(400, "分页参数错误");
        }
        JsonArray ids = data.getAsJsonObject("recommend").getAsJsonArray(channel);
        JsonArray chosen = new JsonArray();
        if (ids != null) {
            for (JsonElement id : ids) {
                if (!id.getAsString().equals(viewing)) {
                    chosen.add(id);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(chosen.size(), page * size); i++) {
            list.add(goods(server, data, chosen.get(i).getAsString()));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    /** Adds each entry's "num" of goods "unique_id"; goods not on sale are refused, unknown ones are an error. */
    static JsonElement addToCart(JsonObject data, Map<String, Integer> cart, JsonObject request) {
        JsonObject reply = new JsonObject();
        JsonObject message = new JsonObject();
        int success = 1;
        for (JsonElement element : request.getAsJsonArray("goods_list")) {
            JsonObject entry = element.getAsJsonObject();
            String id = entry.get("unique_id").getAsString();
            JsonObject goods = find(data, id);
            if (goods == null) {
                throw new ShopServer.ApiError(404, "商品不存在");
            }
            if (goods.get("status").getAsInt() != 1) {
                success = 0;
                message.addProperty("msg", goods.get("name").getAsString() + "已下架");
                continue;
            }
            cart.merge(id, entry.get("num").getAsInt(), Integer::sum);
        }
        if (success == 1) {
            message.addProperty("msg", "加入购物车成功");
        }
        reply.addProperty("group_num", cart.size());
        reply.addProperty("success", success);
        reply.add("message", message);
        return reply;
    }

    private static JsonObject find(JsonObject data, String id) {
        for (JsonElement element : data.getAsJsonArray("goods")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject goods(ShopServer server, JsonObject data, String id) {
        JsonObject goods = find(data, id).deepCopy();
        JsonObject image = goods.getAsJsonObject("img");
        image.addProperty("url", server.url(image.get("url").getAsString()));
        return goods;
    }
}

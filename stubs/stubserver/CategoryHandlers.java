package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Category paths from category.json: the first-level categories, one category's goods grouped by
 * its second level (with its banner, when it has one), the goods like a given one (the other goods
 * of its second-level group, paged) and, for the list's cart button, cart/add (the cart is kept in
 * memory; goods that are not on sale are refused with success 0).
 */
final class CategoryHandlers {
    static final int NO_SUCH_CATEGORY = 4001;
    static final int NO_SUCH_GOODS = 4002;

    private CategoryHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("category.json");
        Map<String, Integer> cart = new LinkedHashMap<>();
        server.on("list/get-class1", request -> firstLevel(data));
        server.on("list/get-list-by-class1-group-class2", request -> goodsOfCategory(server, data, request));
        server.on("recommend/get-similar", request -> similarGoods(server, data, request));
        server.on("cart/add", id -> find(data, id) != null, request -> addToCart(data, cart, request));
    }

    static JsonElement firstLevel(JsonObject data) {
        JsonArray reply = new JsonArray();
        for (JsonElement element : ShopServer.array(data, "categories")) {
            JsonObject category = new JsonObject();
            category.add("id", element.getAsJsonObject().get("id"));
            category.add("name", element.getAsJsonObject().get("name"));
            reply.add(category);
        }
        return reply;
    }

    static JsonElement goodsOfCategory(ShopServer server, JsonObject data, JsonObject request) {
        int id = request.has("id") ? request.get("id").getAsInt() : 0;
        for (JsonElement element : ShopServer.array(data, "categories")) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("id").getAsInt() != id) {
                continue;
            }
            JsonObject reply = new JsonObject();
            if (category.has("banner")) {
                JsonObject banner = category.getAsJsonObject("banner").deepCopy();
                banner.addProperty("image_url", server.url(banner.get("image_url").getAsString()));
                reply.add("banner", banner);
            }
            JsonArray groups = new JsonArray();
            for (JsonElement groupElement : ShopServer.array(category, "groups")) {
                JsonObject group = groupElement.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.add("id", group.get("id"));
                out.add("name", group.get("name"));
                JsonArray goods = new JsonArray();
                for (JsonElement goodsId : ShopServer.array(group, "goods")) {
                    goods.add(goods(server, data, goodsId.getAsString()));
                }
                out.add("list", goods);
                groups.add(out);
            }
            reply.add("list", groups);
            return reply;
        }
        throw new ShopServer.ApiError(NO_SUCH_CATEGORY, "分类不存在");
    }

    /** The other goods of the second-level group that holds ssu_id, page by page (1-based). */
    static JsonElement similarGoods(ShopServer server, JsonObject data, JsonObject request) {
        String ssuId = request.has("ssu_id") && !request.get("ssu_id").isJsonNull() ? request.get("ssu_id").getAsString() : "";
        int page = request.has("page") ? Math.max(1, request.get("page").getAsInt()) : 1;
        int size = request.has("size") ? Math.max(1, request.get("size").getAsInt()) : 20;
        if (find(data, ssuId) == null) {
            throw new ShopServer.ApiError(NO_SUCH_GOODS, "商品不存在");
        }
        JsonArray similar = new JsonArray();
        for (JsonElement element : ShopServer.array(data, "categories")) {
            for (JsonElement groupElement : ShopServer.array(element.getAsJsonObject(), "groups")) {
                JsonArray ids = ShopServer.array(groupElement.getAsJsonObject(), "goods");
                if (ids.contains(new com.google.gson.JsonPrimitive(ssuId))) {
                    for (JsonElement id : ids) {
                        if (!id.getAsString().equals(ssuId)) {
                            similar.add(goods(server, data, id.getAsString()));
                        }
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(similar.size(), page * size); i++) {
            list.add(similar.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        reply.addProperty("total", similar.size());
        return reply;
    }

    /** Adds each goods_list entry's num to the in-memory cart; group_num is the number of goods kinds in it. */
    static JsonElement addToCart(JsonObject data, Map<String, Integer> cart, JsonObject request) {
        JsonObject reply = new JsonObject();
        JsonObject message = new JsonObject();
        int success = 1;
        for (JsonElement element : ShopServer.array(request, "goods_list")) {
            JsonObject entry = element.getAsJsonObject();
            String id = entry.get("unique_id").getAsString();
            JsonObject goods = find(data, id);
            if (goods == null) {
                throw new ShopServer.ApiError(NO_SUCH_GOODS, "商品不存在");
            }
            if (goods.get("status").getAsInt() != 1) {
                success = 0;
                message.addProperty("msg", goods.get("name").getAsString() + "已抢光");
                continue;
            }
            cart.merge(id, entry.has("num") ? entry.get("num").getAsInt() : 1, Integer::sum);
        }
        if (success == 1) {
            message.addProperty("msg", "加入购物车成功");
        }
        reply.addProperty("success", success);
        reply.add("message", message);
        reply.addProperty("group_num", cart.size());
        return reply;
    }

    private static JsonObject find(JsonObject data, String id) {
        for (JsonElement element : ShopServer.array(data, "goods")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject goods(ShopServer server, JsonObject data, String id) {
        JsonObject source = find(data, id);
        JsonObject goods = new JsonObject();
        goods.addProperty("id", id);
        goods.add("name", source.get("name"));
        goods.add("brief", source.get("brief"));
        goods.add("status", source.get("status"));
        JsonObject img = new JsonObject();
        img.addProperty("url", server.url(source.get("img").getAsString()));
        goods.add("img", img);
        JsonObject price = new JsonObject();
        price.add("total_original", source.getAsJsonArray("price").get(0));
        price.add("total_promotion", source.getAsJsonArray("price").get(1));
        goods.add("price", price);
        return goods;
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Category paths from the catalogue's category tree: the first-level categories, one category's
 * goods grouped by its second level (with its banner, when it has one) and the goods like a given
 * one (the other goods of its second-level group, paged).
 */
final class CategoryHandlers {
    static final int NO_SUCH_CATEGORY = 4001;

    private CategoryHandlers() {
    }

    static void register(ShopServer server) {
        Catalogue catalogue = Catalogue.of(server);
        server.on("list/get-class1", request -> firstLevel(catalogue));
        server.on("list/get-list-by-class1-group-class2", request -> goodsOfCategory(server, catalogue, request));
        server.on("recommend/get-similar", request -> similarGoods(server, catalogue, request));
    }

    static JsonElement firstLevel(Catalogue catalogue) {
        JsonArray reply = new JsonArray();
        for (JsonElement element : catalogue.categories()) {
            JsonObject category = new JsonObject();
            category.add("id", element.getAsJsonObject().get("id"));
            category.add("name", element.getAsJsonObject().get("name"));
            reply.add(category);
        }
        return reply;
    }

    static JsonElement goodsOfCategory(ShopServer server, Catalogue catalogue, JsonObject request) {
        int id = request.has("id") ? request.get("id").getAsInt() : 0;
        for (JsonElement element : catalogue.categories()) {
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
                    goods.add(Catalogue.item(server, catalogue.require(goodsId.getAsString())));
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
    static JsonElement similarGoods(ShopServer server, Catalogue catalogue, JsonObject request) {
        String ssuId = request.has("ssu_id") && !request.get("ssu_id").isJsonNull() ? request.get("ssu_id").getAsString() : "";
        int page = request.has("page") ? Math.max(1, request.get("page").getAsInt()) : 1;
        int size = request.has("size") ? Math.max(1, request.get("size").getAsInt()) : 20;
        catalogue.require(ssuId);
        JsonArray similar = new JsonArray();
        for (JsonElement element : catalogue.categories()) {
            for (JsonElement groupElement : ShopServer.array(element.getAsJsonObject(), "groups")) {
                JsonArray ids = ShopServer.array(groupElement.getAsJsonObject(), "goods");
                if (ids.contains(new com.google.gson.JsonPrimitive(ssuId))) {
                    for (JsonElement id : ids) {
                        if (!id.getAsString().equals(ssuId)) {
                            similar.add(Catalogue.item(server, catalogue.require(id.getAsString())));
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
}

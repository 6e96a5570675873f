package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Search paths: the default and hot words (search/get-page, from search.json) and the catalogue's
 * goods whose name holds the keyword, one page at a time (search/get-list-by-keyword).
 */
final class SearchHandlers {
    private SearchHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("search.json");
        server.on("search/get-page", request -> searchPage(data));
        server.on("search/get-list-by-keyword", request -> byKeyword(server, request));
    }

    static JsonElement searchPage(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.add("default_word", data.get("default_word"));
        reply.add("hot_word", ShopServer.array(data, "hot_words"));
        return reply;
    }

    /** Goods whose name contains every blank-separated word of the keyword, paged. */
    static JsonElement byKeyword(ShopServer server, JsonObject request) {
        String keyword = request.has("keyword") ? request.get("keyword").getAsString().trim() : "";
        if (keyword.isEmpty()) {
            throw new ShopServer.ApiError(1001, "请输入关键词");
        }
        int page = request.has("page") ? Math.max(1, request.get("page").getAsInt()) : 1;
        int pageSize = request.has("page_size") ? Math.max(1, request.get("page_size").getAsInt()) : 20;
        JsonArray found = new JsonArray();
        for (JsonElement element : Catalogue.of(server).goods()) {
            String name = element.getAsJsonObject().get("name").getAsString();
            boolean all = true;
            for (String word : keyword.split("\\s+")) {
                all &= name.contains(word);
            }
            if (all) {
                found.add(Catalogue.item(server, element.getAsJsonObject()));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
            list.add(found.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", found.size());
        reply.add("list", list);
        return reply;
    }
}

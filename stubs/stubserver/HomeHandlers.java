package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Home page paths: the page's sections (page/get-home, goods sections filled from the catalogue by
 * id), advert slots by position (ad/info) and pages of recommended goods (recommend/get-list: the
 * catalogue's goods on sale). Data: home.json.
 */
final class HomeHandlers {
    private HomeHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("home.json");
        server.on("page/get-home", request -> homePage(server, data));
        server.on("ad/info", request -> adverts(server, data, request));
        server.on("recommend/get-list", request -> recommended(server, request));
    }

    /** The home sections with image paths made full addresses and goods sections filled from their ids. */
    static JsonElement homePage(ShopServer server, JsonObject data) {
        JsonObject page = data.getAsJsonObject("home").deepCopy();
        for (JsonElement element : page.getAsJsonArray("sections")) {
            JsonObject section = element.getAsJsonObject();
            if (section.has("goods")) {
                JsonArray items = new JsonArray();
                for (JsonElement id : section.remove("goods").getAsJsonArray()) {
                    items.add(goods(server, id.getAsString()));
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

    /** One page ("page" from 1, "size" goods) of the goods on sale, leaving out the goods being viewed ("ssu_id"). */
    static JsonElement recommended(ShopServer server, JsonObject request) {
        int page = request.has("page") ? request.get("page").getAsInt() : 1;
        int size = request.has("size") ? request.get("size").getAsInt() : 20;
        String viewing = request.has("ssu_id") ? request.get("ssu_id").getAsString() : null;
        if (page < 1 || size < 1) {
            throw new ShopServer.ApiError(400, "分页参数错误");
        }
        List<String> chosen = new ArrayList<>();
        for (JsonElement element : Catalogue.of(server).goods()) {
            String id = element.getAsJsonObject().get("id").getAsString();
            if (Catalogue.onSale(element.getAsJsonObject()) && !id.equals(viewing)) {
                chosen.add(id);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(chosen.size(), page * size); i++) {
            list.add(goods(server, chosen.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    /** A catalogue goods as the home lists show it, with its tracking marks. */
    private static JsonObject goods(ShopServer server, String id) {
        JsonObject goods = Catalogue.item(server, Catalogue.of(server).require(id));
        JsonObject spm = new JsonObject();
        spm.addProperty("goods", "n.668.goods." + id);
        spm.addProperty("addcart", "n.668.addcart." + id);
        goods.add("spm", spm);
        return goods;
    }
}

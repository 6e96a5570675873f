package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Recipe paths from recipe.json: a recipe's detail with the catalogue's goods of each ingredient
 * (dish/get-dishes-detail-by-id) and the recipes that use a goods, paged
 * (dish/get-dishes-list-by-ssu-id; the goods page lists them too).
 */
final class RecipeHandlers {
    static final int NOT_FOUND = 4004;

    private RecipeHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("recipe.json");
        server.on("dish/get-dishes-detail-by-id", request -> detail(server, data, request));
        server.on("dish/get-dishes-list-by-ssu-id", request -> dishesOfGoods(server, data, request));
    }

    static JsonObject dish(JsonObject data, String id) {
        for (JsonElement element : ShopServer.array(data, "dishes")) {
            if (element.getAsJsonObject().get("dish_id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonElement detail(ShopServer server, JsonObject data, JsonObject request) {
        String id = request.has("dish_id") && !request.get("dish_id").isJsonNull() ? request.get("dish_id").getAsString() : "";
        JsonObject dish = dish(data, id);
        if (dish == null) {
            throw new ShopServer.ApiError(NOT_FOUND, "菜谱不存在");
        }
        JsonObject reply = dish.deepCopy();
        reply.addProperty("dish_pic", server.url(dish.get("dish_pic").getAsString()));
        JsonArray foods = new JsonArray();
        for (JsonElement element : dish.getAsJsonArray("food_info")) {
            JsonObject food = new JsonObject();
            food.add("food_name", element.getAsJsonObject().get("food_name"));
            JsonArray goodsInfo = new JsonArray();
            for (JsonElement goodsId : element.getAsJsonObject().getAsJsonArray("goods")) {
                goodsInfo.add(Catalogue.item(server, Catalogue.of(server).require(goodsId.getAsString())));
            }
            food.add("goods_info", goodsInfo);
            foods.add(food);
        }
        reply.add("food_info", foods);
        JsonArray steps = new JsonArray();
        for (JsonElement element : dish.getAsJsonArray("cook_step")) {
            JsonObject step = element.getAsJsonObject().deepCopy();
            if (step.has("cook_pic")) {
                step.addProperty("cook_pic", server.url(step.get("cook_pic").getAsString()));
            }
            steps.add(step);
        }
        reply.add("cook_step", steps);
        return reply;
    }

    /** The recipes on offer that use the goods, size to a page; isLastPage on the last one. */
    static JsonElement dishesOfGoods(ShopServer server, JsonObject data, JsonObject request) {
        String ssuId = request.has("ssu_id") && !request.get("ssu_id").isJsonNull() ? request.get("ssu_id").getAsString() : "";
        int page = request.has("page") ? Math.max(1, request.get("page").getAsInt()) : 1;
        int size = request.has("size") ? Math.max(1, request.get("size").getAsInt()) : 10;
        JsonArray found = dishesUsing(server, data, ssuId);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(found.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("dishes_list", list);
        reply.addProperty("isLastPage", page * size >= found.size());
        return reply;
    }

    /** The recipes on offer that use the goods, each with its name, picture and ingredients. */
    static JsonArray dishesUsing(ShopServer server, JsonObject data, String ssuId) {
        JsonArray found = new JsonArray();
        for (JsonElement element : ShopServer.array(data, "dishes")) {
            JsonObject dish = element.getAsJsonObject();
            if (dish.get("effect_status").getAsInt() != 1 || dish.get("delete_status").getAsInt() != 0) {
                continue;
            }
            StringBuilder foodNames = new StringBuilder();
            boolean uses = false;
            for (JsonElement food : dish.getAsJsonArray("food_info")) {
                foodNames.append(foodNames.length() > 0 ? "、" : "").append(food.getAsJsonObject().get("food_name").getAsString());
                for (JsonElement goodsId : food.getAsJsonObject().getAsJsonArray("goods")) {
                    uses |= goodsId.getAsString().equals(ssuId);
                }
            }
            if (uses) {
                JsonObject item = new JsonObject();
                item.add("dish_id", dish.get("dish_id"));
                item.add("dish_name", dish.get("dish_name"));
                item.addProperty("dish_pic", server.url(dish.get("dish_pic").getAsString()));
                item.addProperty("food_names", foodNames.toString());
                found.add(item);
            }
        }
        return found;
    }
}

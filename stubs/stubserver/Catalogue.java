package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The shop's one catalogue (catalogue.json), which every area reads: each goods once, by id, with
 * its name, package rules, picture, price and original price in yuan, stock and status (1 on sale,
 * 0 sold out, 2 off the shelf); the category tree that groups them; and the promotions, each with
 * its goods and stages (a stage takes money off from a threshold, or a rate from a number of
 * pieces, or only gives a gift).
 */
final class Catalogue {
    static final int NO_SUCH_GOODS = 4002;

    private final JsonObject data;

    Catalogue(JsonObject data) {
        this.data = data;
    }

    static Catalogue of(ShopServer server) {
        return server.part(Catalogue.class);
    }

    JsonArray goods() {
        return ShopServer.array(data, "goods");
    }

    JsonArray categories() {
        return ShopServer.array(data, "categories");
    }

    /** The goods with that id, or null. */
    JsonObject goods(String id) {
        for (JsonElement element : goods()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The goods with that id; an unknown id is refused. */
    JsonObject require(String id) {
        JsonObject goods = goods(id);
        if (goods == null) {
            throw new ShopServer.ApiError(NO_SUCH_GOODS, "商品不存在");
        }
        return goods;
    }

    /** On sale and in stock. */
    static boolean onSale(JsonObject goods) {
        return goods.get("status").getAsInt() == 1 && goods.get("stock").getAsInt() > 0;
    }

    /** The status the app reads: 1 on sale, 0 sold out (no stock left), else the data's. */
    static int status(JsonObject goods) {
        return onSale(goods) ? 1 : goods.get("status").getAsInt() == 1 ? 0 : goods.get("status").getAsInt();
    }

    static BigDecimal price(JsonObject goods) {
        return new BigDecimal(goods.get("price").getAsString());
    }

    /** A goods as lists show it: id, name, brief, status, package rules, img.url, price. */
    static JsonObject item(ShopServer server, JsonObject goods) {
        JsonObject item = new JsonObject();
        item.add("id", goods.get("id"));
        item.add("name", goods.get("name"));
        item.addProperty("brief", goods.has("brief") ? goods.get("brief").getAsString() : "");
        item.addProperty("status", status(goods));
        item.add("package_rules", goods.get("package_rules"));
        JsonObject img = new JsonObject();
        img.addProperty("url", server.url(goods.get("img").getAsString()));
        item.add("img", img);
        JsonObject price = new JsonObject();
        price.add("total_original", goods.get("original"));
        price.add("total_promotion", goods.get("price"));
        item.add("price", price);
        return item;
    }

    /** The ids of the first-level category and the group that hold the goods ("" when none does). */
    String[] categoryOf(String id) {
        for (JsonElement category : categories()) {
            for (JsonElement group : ShopServer.array(category.getAsJsonObject(), "groups")) {
                if (ShopServer.array(group.getAsJsonObject(), "goods").contains(new JsonPrimitive(id))) {
                    return new String[]{category.getAsJsonObject().get("id").getAsString(), group.getAsJsonObject().get("id").getAsString()};
                }
            }
        }
        return new String[]{"", ""};
    }

    /** The promotion with that id, or null. */
    JsonObject promotion(String id) {
        for (JsonElement element : ShopServer.array(data, "promotions")) {
            if (element.getAsJsonObject().get("activity_id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The ids of the promotions a goods takes part in, in the catalogue's order. */
    List<String> promotionsOf(String goodsId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement element : ShopServer.array(data, "promotions")) {
            if (ShopServer.array(element.getAsJsonObject(), "goods").contains(new JsonPrimitive(goodsId))) {
                ids.add(element.getAsJsonObject().get("activity_id").getAsString());
            }
        }
        return ids;
    }

    /**
     * What a promotion takes off goods of the given amount and number of pieces: the best stage
     * reached (money off from a threshold, or the rest after a rate from a number of pieces).
     */
    static BigDecimal discount(JsonObject promotion, BigDecimal amount, int pieces) {
        BigDecimal best = BigDecimal.ZERO;
        for (JsonElement element : ShopServer.array(promotion, "stage_list")) {
            JsonObject stage = element.getAsJsonObject();
            BigDecimal off = BigDecimal.ZERO;
            if (stage.has("threshold") && amount.compareTo(new BigDecimal(stage.get("threshold").getAsString())) >= 0) {
                off = new BigDecimal(stage.get("discount").getAsString());
            } else if (stage.has("min_count") && pieces >= stage.get("min_count").getAsInt()) {
                off = amount.subtract(amount.multiply(new BigDecimal(stage.get("rate").getAsString())));
            }
            best = best.max(off);
        }
        return best.setScale(2, java.math.RoundingMode.HALF_UP);
    }
}

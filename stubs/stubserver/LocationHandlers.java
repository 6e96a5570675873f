package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Delivery-area paths. Each area has a border of [longitude, latitude] points (as strings); a
 * point inside a border is served by that area's location, a point outside all of them is out of
 * range (error 3000001).
 */
final class LocationHandlers {
    static final int OUT_OF_RANGE = 3000001;
    private static final double METRES_PER_DEGREE = 111_320;

    private LocationHandlers() {
    }

    static void register(ShopServer server) {
        JsonObject data = server.data();
        server.on("location/get-address-info", request -> addressInfo(data, request));
        server.on("location/get-area-info", request -> areasNear(data, request));
    }

    static JsonElement addressInfo(JsonObject data, JsonObject request) {
        double latitude = request.get("latitude").getAsDouble();
        double longitude = request.get("longitude").getAsDouble();
        for (JsonElement element : ShopServer.array(data, "areas")) {
            JsonObject area = element.getAsJsonObject();
            if (contains(area.getAsJsonArray("border"), longitude, latitude)) {
                JsonObject reply = new JsonObject();
                reply.add("location", area.get("location"));
                return reply;
            }
        }
        throw new ShopServer.ApiError(OUT_OF_RANGE, "当前位置超出配送范围");
    }

    /**
     * The location of the delivery area a location names: an area's own location, or a saved
     * address's (the area's location, ":" and the address's id; see AddressHandlers).
     */
    static String areaOf(String location) {
        return location.contains(":") ? location.substring(0, location.indexOf(':')) : location;
    }

    /** The delivery area of a location (its name and the province, city and region it lies in). */
    static JsonObject area(JsonObject data, String location) {
        for (JsonElement element : ShopServer.array(data, "areas")) {
            if (element.getAsJsonObject().get("location").getAsString().equals(areaOf(location))) {
                return element.getAsJsonObject();
            }
        }
        throw new ShopServer.ApiError(OUT_OF_RANGE, "当前位置超出配送范围");
    }

    /** The borders of the areas that hold the point or have a corner within radius metres of it. */
    static JsonElement areasNear(JsonObject data, JsonObject request) {
        double latitude = request.get("latitude").getAsDouble();
        double longitude = request.get("longitude").getAsDouble();
        double radius = request.has("radius") ? request.get("radius").getAsDouble() : 0;
        JsonArray reply = new JsonArray();
        for (JsonElement element : ShopServer.array(data, "areas")) {
            JsonArray border = element.getAsJsonObject().getAsJsonArray("border");
            if (contains(border, longitude, latitude) || nearestCorner(border, longitude, latitude) <= radius) {
                JsonObject area = new JsonObject();
                area.add("border", border);
                reply.add(area);
            }
        }
        return reply;
    }

    /** Ray casting over the border polygon. */
    static boolean contains(JsonArray border, double x, double y) {
        boolean inside = false;
        for (int i = 0, j = border.size() - 1; i < border.size(); j = i++) {
            double xi = coordinate(border, i, 0), yi = coordinate(border, i, 1);
            double xj = coordinate(border, j, 0), yj = coordinate(border, j, 1);
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static double nearestCorner(JsonArray border, double longitude, double latitude) {
        double best = Double.MAX_VALUE;
        for (int i = 0; i < border.size(); i++) {
            double dx = (coordinate(border, i, 0) - longitude) * Math.cos(Math.toRadians(latitude));
            double dy = coordinate(border, i, 1) - latitude;
            best = Math.min(best, Math.sqrt(dx * dx + dy * dy) * METRES_PER_DEGREE);
        }
        return best;
    }

    private static double coordinate(JsonArray border, int point, int index) {
        return Double.parseDouble(border.get(point).getAsJsonArray().get(index).getAsString());
    }
}

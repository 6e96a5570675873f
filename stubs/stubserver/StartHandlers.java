package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Start-up paths: the start-page advert (page/get-start) and the update check (upgrade/verify).
 */
final class StartHandlers {
    private StartHandlers() {
    }

    static void register(ShopServer server) {
        server.on("page/get-start", request -> activeAdvert(server, System.currentTimeMillis() / 1000));
        server.on("upgrade/verify", request -> newerVersion(server, request));
    }

    /** The first advert whose [start, end) window holds now, or none. */
    static JsonElement activeAdvert(ShopServer server, long now) {
        for (JsonElement element : ShopServer.array(server.data(), "start_adverts")) {
            JsonObject advert = element.getAsJsonObject();
            if (advert.get("start").getAsLong() <= now && now < advert.get("end").getAsLong()) {
                JsonObject reply = new JsonObject();
                reply.addProperty("image_url", server.url(advert.get("image_url").getAsString()));
                reply.add("action", advert.get("action"));
                reply.add("payload", advert.get("payload"));
                return reply;
            }
        }
        return null;
    }

    /** The latest release when it is newer than the version the app sent, else none. */
    static JsonElement newerVersion(ShopServer server, JsonObject request) {
        JsonObject latest = server.data().getAsJsonObject("latest_release").deepCopy();
        int installed = request.has("version_code") ? request.get("version_code").getAsInt() : 0;
        latest.addProperty("url", server.url(latest.get("url").getAsString()));
        return latest.get("version_code").getAsInt() > installed ? latest : null;
    }
}

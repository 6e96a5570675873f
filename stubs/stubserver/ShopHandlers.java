package stubserver;

import java.io.IOException;

/**
 * The API paths the stand-in server answers, registered area by area.
 */
final class ShopHandlers {
    private ShopHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        StartHandlers.register(server);
        LocationHandlers.register(server);
        DetailHandlers.register(server);
    }
}

package stubserver;

/**
 * The API paths the stand-in server answers, registered area by area.
 */
final class ShopHandlers {
    private ShopHandlers() {
    }

    static void register(ShopServer server) {
        StartHandlers.register(server);
        LocationHandlers.register(server);
    }
}

package stubserver;

import java.io.IOException;

/**
 * The API paths the stand-in server answers, registered area by area, after the catalogue they
 * all read.
 */
final class ShopHandlers {
    private ShopHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        server.addPart(new Catalogue(ShopServer.loadData("catalogue.json")));
        StartHandlers.register(server);
        LocationHandlers.register(server);
        SearchHandlers.register(server);
        RecipeHandlers.register(server);
        CategoryHandlers.register(server);
        HomeHandlers.register(server);
        AuthHandlers.register(server);
        MineHandlers.register(server);
        AddressHandlers.register(server);
        CheckoutHandlers.register(server);
        DetailHandlers.register(server);
        GoodsHandlers.register(server);
        CartHandlers.register(server);
        InviteHandlers.register(server);
        OrderHandlers.register(server);
        EvaluateHandlers.register(server);
        AfterSaleHandlers.register(server);
        CouponHandlers.register(server);
        WebHandlers.register(server);
    }
}

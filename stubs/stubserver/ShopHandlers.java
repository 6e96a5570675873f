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
        EvaluateHandlers.register(server);
        AfterSaleHandlers.register(server);
        OrderHandlers.register(server);
        CouponHandlers.register(server);
        WebHandlers.register(server);
    }
}

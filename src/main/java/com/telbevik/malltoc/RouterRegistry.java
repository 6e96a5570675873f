/*
 * Binds implementation classes to interface-and-key pairs in ComponentRegistry so other code can
 * look them up by that pair; nothing is registered until registerDefaults is called.
 */
package com.telbevik.malltoc;

import android.content.Context;

public class RouterRegistry {

    /**
     * Most entries use the key default; the fourth argument is passed through unchanged, true for
     * some entries and false for others.
     */
    public static void registerDefaults() {
        ComponentRegistry.register(Context.class, "default", Mall2CApp.class, true);
        ComponentRegistry.register(SdkConfigHolder.class, "default", GatewayConfigProvider.class, true);
        ComponentRegistry.register(AddressRepository.class, "default", AddressRepositoryImpl.class, true);
        ComponentRegistry.register(TabConfigProvider.class, "default", TabProvider.class, false);
        ComponentRegistry.register(CouponContract.class, "default", CouponPresenter.class, true);
        ComponentRegistry.register(NetManagerApi.class, "default", NetManager.class, true);
        ComponentRegistry.register(AddressSource.class, "default", AddressServiceImpl.class, true);
        ComponentRegistry.register(LocationProvider.class, "default", LocationRepository.class, true);
        // TabItem is registered five times and told apart only by key, so each tab class is
        // reached through its own path-like key or through stub.
        ComponentRegistry.register(TabConfigProvider.TabItem.class, "/CATEGORY", CategoryTab.class, false);
        ComponentRegistry.register(TabConfigProvider.TabItem.class, "/HOME", HomeFragmentTab.class, false);
        ComponentRegistry.register(TabConfigProvider.TabItem.class, "stub", HomeTab.class, false);
        ComponentRegistry.register(TabConfigProvider.TabItem.class, "/MINE", MineTab.class, false);
        ComponentRegistry.register(TabConfigProvider.TabItem.class, "/CART", ShoppingCartFragment.class, false);
        ComponentRegistry.register(CurrentCityService.class, "default", CurrentCityServiceImpl.class, true);
        ComponentRegistry.register(UserSession.class, "default", GoodsFragment.class, false);
        ComponentRegistry.register(ResultCallback.class, "default", UserService.class, false);
        ComponentRegistry.register(CityRepository.class, "default", CityRepositoryImpl.class, true);
        ComponentRegistry.register(AddressRouter.class, "default", AddressFragment.class, false);
    }
}

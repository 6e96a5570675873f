package com.telbevik.malltoc;

import android.app.Application;

/**
 * The application: binds the app's services (RouterRegistry) and the routes with their own
 * handler, sets up the network, the global Rx error handler and analytics. The server address
 * comes from the setting "malltoc.server" (a system property) where it is given, else from the
 * gateway configuration.
 */
public class Mall2CApp extends Application {
    public static final String SERVER_SETTING = "malltoc.server";
    private static Mall2CApp instance;

    public static Mall2CApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RouterRegistry.registerDefaults();
        Router.register("/HOME", new MainPageIntentFactory());
        Router.register("/promotionDetail", new ActivityClassHandler(com.telbevik.malltoc.ui.promotion.PromotionDetailActivity.class));
        Router.register("/discountGoods", new ActivityClassHandler(com.telbevik.malltoc.ui.discountgoods.DiscountGoodsDetailActivity.class));
        SdkConfigHolder.Config config = ServiceLocator.get(SdkConfigHolder.class).getConfig();
        ServiceLocator.get(NetManagerApi.class).init(config.getIsDebug(), null);
        String server = System.getProperty(SERVER_SETTING);
        if (server != null) {
            NetworkConfig2.config.baseUrl(server);
        }
        ErrorUtil.install();
        Analytics.init(new Config.Builder().application(this).deviceInfo(new LocationAppInfo())
                .listener(new TrackingEventHandler()).build());
    }
}

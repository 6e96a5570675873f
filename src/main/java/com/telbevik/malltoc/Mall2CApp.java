package com.telbevik.malltoc;

import android.app.Application;

/**
 * The application: binds the app's services (RouterRegistry), then sets up the network. The
 * server address comes from the setting "malltoc.server" (a system property) where it is given,
 * else from the gateway configuration.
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
        SdkConfigHolder.Config config = ServiceLocator.get(SdkConfigHolder.class).getConfig();
        ServiceLocator.get(NetManagerApi.class).init(config.getIsDebug(), null);
        String server = System.getProperty(SERVER_SETTING);
        if (server != null) {
            NetworkConfig2.config.baseUrl(server);
        }
    }
}

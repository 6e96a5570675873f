package com.telbevik.malltoc;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/**
 * Builds API instances from the global NetworkConfig2 settings.
 */
public class ApiFactory {
    public static <T> T create(LinkedList<btb> requestInterceptors, Class<T> taClass,
                               String baseUrl, ResultCallback<?> callback) {
        // Throws a RuntimeException when NetworkConfig2.setConfig has not been called.
        if (NetworkConfig2.config == null) {
            throw new RuntimeException("网络未初始化");
        }
        return buildRetrofit(requestInterceptors, baseUrl, callback).a(taClass);
    }

    public static <T> T create(LinkedList<btb> requestInterceptors, Class<T> taClass,
                               ResultCallback<?> callback) {
        if (NetworkConfig2.config == null) {
            throw new RuntimeException("网络未初始化");
        }
        // Uses the configured baseUrl, so that field must be set.
        return create(requestInterceptors, taClass, NetworkConfig2.config.baseUrl, callback);
    }

    public static bte.a newClientBuilder() {
        if (NetworkConfig2.config == null) {
            throw new RuntimeException("网络未初始化");
        }
        // The builder is attached to UrlManager first, then given the configured timeouts in
        // seconds.
        return UrlManager.getInstance()
                .attach(new bte.a())
                .a(NetworkConfig2.config.connectTimeout, TimeUnit.SECONDS)
                .b(NetworkConfig2.config.readTimeout, TimeUnit.SECONDS);
    }

    /**
     * Each call builds a new client and API instance from the current settings.
     */
    private static bxr buildRetrofit(LinkedList<btb> requestInterceptors,
                                     String baseUrl, ResultCallback<?> callback) {
        Gson gson = NetworkConfig2.config.gson;
        if (gson == null) {
            gson = new Gson();
        }
        bxr.a builder = new bxr.a()
                .a(baseUrl)
                .a(GsonConverterFactory.create(gson, callback))
                .a(byc.a(gson))
                .a(byb.a());
        final bte.a clientBuilder = ApiFactory.newClientBuilder();
        // Null entries in the list are skipped. Interceptors are added in list order, before the
        // logging interceptor.
        if (requestInterceptors != null && requestInterceptors.size() > 0) {
            for (btb interceptor : requestInterceptors) {
                if (interceptor != null) {
                    clientBuilder.a(interceptor);
                }
            }
        }


        // The Stetho interceptor is added only in debug mode.
        if (NetworkConfig2.config.debug) {
            clientBuilder.b(new StethoInterceptor());
        }
        bvq loggingInterceptor = new bvq();
        loggingInterceptor.a(NetworkConfig2.config.logLevel == null ? bvq.a.NONE :
                NetworkConfig2.config.logLevel);
        clientBuilder.a(loggingInterceptor);


        builder.a(clientBuilder.a());

        return builder.a();
    }
}

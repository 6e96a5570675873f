/*
 * Turns the global ApiConfig into Retrofit service instances. Both create overloads check that
 * ApiConfig.setConfig has run. buildRetrofit then assembles an OkHttpClient through
 * newClientBuilder and adds the caller's interceptors, the optional Stetho network interceptor and
 * a logging interceptor. It also registers two Gson converters. Every call builds a new client and
 * Retrofit, so nothing is shared between returned services.
 */
package com.telbevik.malltoc;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds API instances from the global ApiConfig settings.
 */
public class ApiFactory {
    public static <T> T create(LinkedList<Interceptor> requestInterceptors, Class<T> taClass,
                               String baseUrl, ResultCallback<?> callback) {
        // Throws a RuntimeException when ApiConfig.setConfig has not been called.
        if (ApiConfig.config == null) {
            throw new RuntimeException("网络未初始化");
        }
        return buildRetrofit(requestInterceptors, baseUrl, callback).create(taClass);
    }

    public static <T> T create(LinkedList<Interceptor> requestInterceptors, Class<T> taClass,
                               ResultCallback<?> callback) {
        if (ApiConfig.config == null) {
            throw new RuntimeException("网络未初始化");
        }
        // Uses the base URL from the config; Retrofit rejects it when it is null or not a valid
        // HTTP URL.
        return create(requestInterceptors, taClass, ApiConfig.config.baseUrl, callback);
    }

    public static OkHttpClient.Builder newClientBuilder() {
        if (ApiConfig.config == null) {
            throw new RuntimeException("网络未初始化");
        }
        // UrlManager gets the builder first, then the configured timeouts are applied in seconds,
        // e.g. the default 6 gives a 6 s connect and read timeout.
        return UrlManager.getInstance()
                .attach(new OkHttpClient.Builder())
                .connectTimeout(ApiConfig.config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(ApiConfig.config.readTimeout, TimeUnit.SECONDS);
    }

    private static Retrofit buildRetrofit(LinkedList<Interceptor> requestInterceptors,
                                     String baseUrl, ResultCallback<?> callback) {
        Gson gson = ApiConfig.config.gson;
        if (gson == null) {
            gson = new Gson();
        }
        // Retrofit asks converter factories in the order they were added. The app's factory always
        // returns a response converter, so it handles every response body. The library factory
        // handles request bodies, which the app's factory does not convert.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson, callback))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        final OkHttpClient.Builder clientBuilder = ApiFactory.newClientBuilder();
        if (requestInterceptors != null && requestInterceptors.size() > 0) {
            for (Interceptor interceptor : requestInterceptors) {
                if (interceptor != null) {
                    clientBuilder.addInterceptor(interceptor);
                }
            }
        }


        if (ApiConfig.config.debug) {
            clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        }
        // Added after the caller's interceptors, so it sees each request as they left it; a null
        // logLevel means nothing is logged.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(ApiConfig.config.logLevel == null ? HttpLoggingInterceptor.Level.NONE :
                ApiConfig.config.logLevel);
        clientBuilder.addInterceptor(loggingInterceptor);


        builder.client(clientBuilder.build());

        return builder.build();
    }
}

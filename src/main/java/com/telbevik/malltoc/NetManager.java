/*
 * Sets up networking and hands out API services. init builds one Gson with a custom String
 * adapter, shares it through SharedGsonUtil, and stores an ApiConfig with timeouts, the debug
 * flag, an optional log level and headers, and a base URL from the SDK config. getService asks
 * ApiFactory for an implementation of the given interface, wiring in three interceptors and the
 * ResultCallback registered with ServiceLocator.
 */
package com.telbevik.malltoc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telbevik.malltoc.net.StringDeserializer;

import java.util.HashMap;
import java.util.LinkedList;
import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NetManager implements NetManagerApi {
    public static final Companion Companion = new Companion(null);
    private static HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;

    @Override
    public void init(boolean debug, HttpLoggingInterceptor.Level logLevel) {
        // Delegates to the three-argument form with no extra headers.
        init(debug, logLevel, null);
    }

    public void init(boolean debug, HttpLoggingInterceptor.Level logLevel, HashMap<String, String> headers) {
        // This same Gson, with the custom String adapter, is shared through SharedGsonUtil and the net
        // config.
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new StringDeserializer()).create();
        SharedGsonUtil.setGson(gson);
        ApiConfig.Builder cb = new ApiConfig.Builder()
                .connectTimeout(NetworkConfig.connectTimeout)
                .readTimeout(NetworkConfig.readTimeout)
                .debug(debug)
                .gson(gson);
        // A null log level or a null header map is skipped, which leaves whatever default the
        // builder holds.
        if (logLevel != null) {
            cb.logLevel(logLevel);
        }
        if (headers != null) {
            cb.headers(headers);
        }
        SdkConfigHolder service = (SdkConfigHolder) ServiceLocator.getService(SdkConfigHolder.class);
        // SdkConfigHolder must already be registered with ServiceLocator when init runs, because
        // its domain becomes the base URL.
        ApiConfig.setConfig(cb.baseUrl(service.getConfig().getDomain()));
    }

    @Override
    public <T> T getService(Class<T> type) {
        // Each call builds a fresh list of new interceptors, in the order JSON headers, request
        // environment, then user agent.
        LinkedList<Interceptor> interceptors = new LinkedList<>();
        interceptors.add(new JsonHeaderInterceptor());
        interceptors.add(new RequestEnvInterceptor());
        interceptors.add(new UserAgentInterceptor());
        Object service = ServiceLocator.getService(ResultCallback.class);
        T instance = ApiFactory.create(interceptors, type, (ResultCallback) service);

        return instance;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

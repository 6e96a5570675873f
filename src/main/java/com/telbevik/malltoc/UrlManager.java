/*
 * Keeps one process-wide map of header names and values and adds them to each request of every
 * OkHttp client built through attach. The map is read when a request is sent, not when attach
 * runs, so a put made later still reaches clients attached earlier.
 */
package com.telbevik.malltoc;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Headers that every API request carries; a client builder attached here adds them.
 */
public final class UrlManager {
    private static final UrlManager INSTANCE = new UrlManager();
    private final Map<String, String> headers = new LinkedHashMap<>();

    private UrlManager() {
    }

    public static UrlManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String name, String value) {
        headers.put(name, value);
    }

    public OkHttpClient.Builder attach(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            // Locked on the same instance as put, so a request never reads the map while a put
            // changes it.
            synchronized (this) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // header() replaces any value the request already has under that name, so
                    // these values win over ones the caller set.
                    request.header(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(request.build());
        });
    }
}

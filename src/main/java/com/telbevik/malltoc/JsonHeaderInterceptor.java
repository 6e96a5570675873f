package com.telbevik.malltoc;

import java.io.IOException;

public class JsonHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Checked before any header work, so with no network the request never reaches the chain
        // and fails with the request URL.
        boolean networkConnected = AppUtils.isNetworkConnected(Mall2CApp.getInstance());
        if (!networkConnected) {
            String url = original.a().toString();
            throw new BusyException(url);
        }

        Headers headers = original.headers();
        Headers.Builder builder = headers.newBuilder();
        builder.c("Connection", "Close");
        builder.c("Content-Type", "application/json; charset=utf-8");
        Headers build = builder.build();
        Request request = original.newBuilder().headers(build).build();
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            // On any failure the request is sent once more, this time unmodified from the chain.
            return chain.proceed(chain.request());
        }
    }
}

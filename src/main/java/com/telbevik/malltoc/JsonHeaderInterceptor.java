/*
 * Fails a request at once with BusyException when the device has no network; otherwise it sets
 * JSON content-type and connection-close headers before passing the request on.
 */
package com.telbevik.malltoc;

import java.io.IOException;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class JsonHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // This check runs before any network work, so an offline call fails immediately with the
        // request URL in the exception.
        boolean networkConnected = AppUtils.isNetworkConnected(Mall2CApp.getInstance());
        if (!networkConnected) {
            String url = original.url().toString();
            throw new BusyException(url);
        }

        Headers headers = original.headers();
        Headers.Builder builder = headers.newBuilder();
        // set replaces any earlier value of the header instead of adding a second one.
        builder.set("Connection", "Close");
        builder.set("Content-Type", "application/json; charset=utf-8");
        Headers build = builder.build();
        Request request = original.newBuilder().headers(build).build();
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            // If the rewritten request throws, the chain is called again with the request as it
            // was received, without the added headers; any exception from that second call
            // propagates.
            return chain.proceed(chain.request());
        }
    }
}

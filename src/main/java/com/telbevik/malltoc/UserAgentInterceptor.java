/*
 * Sets the User-Agent header on every request to the value from UserAgent.INSTANCE, replacing any
 * earlier value, then passes the request on unchanged otherwise.
 */
package com.telbevik.malltoc;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder().header("User-Agent", UserAgent.INSTANCE.getUserAgent()).build();
        Response response = chain.proceed(request);
        return response;
    }
}

package com.telbevik.malltoc;

import java.io.IOException;

public final class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // The user agent string is fetched again for every request.
        Request request = chain.request().newBuilder().a("User-Agent", UserAgent.INSTANCE.getUserAgent()).build();
        Response response = chain.proceed(request);
        return response;
    }
}

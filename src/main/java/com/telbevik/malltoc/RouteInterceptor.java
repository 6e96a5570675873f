package com.telbevik.malltoc;

/**
 * Runs before a route's handler; the route goes on only once it calls callback.onSuccess().
 */
public interface RouteInterceptor {
    void intercept(RouteRequest2 request, SuccessCallback callback);
}

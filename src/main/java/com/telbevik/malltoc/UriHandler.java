package com.telbevik.malltoc;

/**
 * Opens the routes it can handle.
 */
public abstract class UriHandler {
    protected abstract boolean canHandle(RouteRequest2 request);

    protected abstract void handle(RouteRequest2 request, SuccessCallback callback);
}

package com.telbevik.malltoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens "mall2c:///PATH" routes. A path may have its own handler and interceptor (registered at
 * start), a scheme ("http:") its handler for all its addresses; any other address opens the activity of this app whose intent filter in the manifest
 * takes it.
 */
public final class Router {
    private static final Map<String, UriHandler> handlers = new HashMap<>();
    private static final Map<String, RouteInterceptor> interceptors = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Router() {
    }

    public static void register(String path, UriHandler handler) {
        handlers.put(path, handler);
    }

    public static void intercept(String path, RouteInterceptor interceptor) {
        interceptors.put(path, interceptor);
    }

    /** Opens the route right after the current main-thread task, with what the caller adds by then. */
    public static RouteRequest2 open(Context context, String url) {
        final RouteRequest2 request = new RouteRequest2(context, url);
        mainHandler.post(request::start);
        return request;
    }

    public static RouteRequest2 build(Context context, String url) {
        return new RouteRequest2(context, url);
    }

    public static RouteRequest2 with(Context context, String url) {
        return new RouteRequest2(context, url);
    }

    public static RouteRequest2 route(Context context, String url) {
        return new RouteRequest2(context, url);
    }

    public static void navigate(Context context, String url) {
        new RouteRequest2(context, url).start();
    }

    /**
     * Opens the route a push notification the user opened carries: an app address
     * ("mall2c:///PATH"), a web address or a page path, as CMS routes are given.
     */
    public static void openNotification(Context context, String content) {
        if (content != null && content.startsWith("mall2c:")) {
            build(context, content).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        } else {
            CmsRouter.navigate(context, content, null);
        }
    }

    /** Opens the route in place of the current page. */
    public static void replace(Activity activity, String url) {
        navigate(activity, url);
        activity.finish();
    }

    static void dispatch(final RouteRequest2 request) {
        final String path = request.getUri().getPath() == null ? "" : request.getUri().getPath();
        final SuccessCallback callback = new SuccessCallback() {
            @Override
            public void onSuccess() {
                handle(request, path, this);
            }

            @Override
            public void onResult(int code) {
                if (code != 200) {
                    AppLogger.logError("route " + request.getUrl() + " ended with " + code);
                }
            }
        };
        RouteInterceptor interceptor = interceptors.get(path);
        if (interceptor != null) {
            interceptor.intercept(request, callback);
        } else {
            callback.onSuccess();
        }
    }

    private static void handle(RouteRequest2 request, String path, SuccessCallback callback) {
        // A handler registered for a scheme ("http:") takes every address of that scheme.
        UriHandler handler = handlers.get(request.getUri().getScheme() + ":");
        if (handler == null) {
            handler = handlers.get(path);
        }
        if (handler == null || !handler.canHandle(request)) {
            handler = VIEW_HANDLER;
        }
        handler.handle(request, callback);
    }

    private static final ActivityHandler VIEW_HANDLER = new ActivityHandler() {
        @Override
        protected Intent createIntent(RouteRequest2 request) {
            return new Intent(Intent.ACTION_VIEW, request.getUri())
                    .setPackage(request.getContext().getPackageName());
        }
    };
}

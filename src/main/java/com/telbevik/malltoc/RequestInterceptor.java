package com.telbevik.malltoc;

import android.app.Application;
import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor of the log upload client (Config): marks every upload with the app that sent it, as
 * a User-Agent of package name and version, Android release and device model.
 */
public class RequestInterceptor implements Interceptor {
    private final Application application;

    public RequestInterceptor(Application application) {
        this.application = application;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String userAgent = application.getPackageName() + "/" + AppUtils.getVersionName(application)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        Request request = chain.request().newBuilder().header("User-Agent", userAgent).build();
        return chain.proceed(request);
    }
}

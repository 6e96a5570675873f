/*
 * Collects everything needed to open one route through chainable setters: context, address,
 * extras, flags and request code. It then hands itself to Router.dispatch at most once, which runs
 * the path's interceptor and then its handler. The constructor seeds the extras from the address,
 * and later setters overwrite any extra with the same key.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One route to open: where from, the "mall2c:///PATH" address, the parameters the page reads as
 * intent extras (the address's query parameters among them) and an optional request code.
 * start(), navigate() and go() open it; a request from Router.open opens by itself right after
 * the current main-thread task, unless one of them has opened it already.
 */
public class RouteRequest2 {
    private final Context context;
    private final String url;
    private final Uri uri;
    private final Bundle extras = new Bundle();
    private int requestCode = -1;
    private int flags;
    private boolean started;

    public RouteRequest2(Context context, String url) {
        this.context = context;
        // A null address becomes empty, so getUrl and toString never return null.
        this.url = url == null ? "" : url;
        this.uri = Uri.parse(this.url);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                extras.putString(name, uri.getQueryParameter(name));
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public RouteRequest2 withParam(String key, Object value) {
        // A null value goes through putString, so the key is present with a null value. Parcelable
        // is tested before Serializable, so a class that is both is stored as Parcelable. A
        // Double, being neither Integer nor Long, is stored as Serializable.
        if (value == null || value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            extras.putString(key, String.valueOf(value));
        }
        return this;
    }

    public RouteRequest2 param(String key, Object value) {
        return withParam(key, value);
    }

    public RouteRequest2 addParam(String key, Object value) {
        return withParam(key, value);
    }

    public RouteRequest2 withString(String key, String value) {
        return withParam(key, value);
    }

    public RouteRequest2 withParcelable(String key, Parcelable value) {
        return withParam(key, value);
    }

    public RouteRequest2 withStringArrayList(String key, ArrayList<String> value) {
        extras.putStringArrayList(key, value);
        return this;
    }

    public int getFlags() {
        return flags;
    }

    public RouteRequest2 flags(int flags) {
        // Replaces earlier flags rather than adding to them: flags(A) then flags(B) leaves only B.
        this.flags = flags;
        return this;
    }

    public RouteRequest2 requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        if (!started) {
            started = true;
            Router.dispatch(this);
        }
    }

    public void navigate() {
        start();
    }

    public void go() {
        start();
    }

    @Override
    public String toString() {
        return "RouteRequest2(" + url + ")";
    }
}

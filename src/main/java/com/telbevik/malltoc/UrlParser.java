package com.telbevik.malltoc;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Builds web addresses for routes given as text.
 */
public final class UrlParser {

    private UrlParser() {
    }

    /**
     * When url is an http or https address, returns it with params appended as query parameters
     * (null keys are skipped); for anything else (a page path such as "/goods/detail", or null)
     * returns "", so the caller treats it as a page path instead.
     */
    public static String buildUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return "";
        }
        if (params == null || params.isEmpty()) {
            return uri.toString();
        }
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}

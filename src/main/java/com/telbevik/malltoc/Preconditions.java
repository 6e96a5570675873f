/*
 * Static argument checks that fail fast: URL parsing through OkHttp's HttpUrl, and a null check
 * with a caller-supplied message.
 */
package com.telbevik.malltoc;

import okhttp3.HttpUrl;

class Preconditions
{
    /**
     * Throws InvalidUrlException when HttpUrl.parse returns null for the given url.
     */
    static HttpUrl parseUrl(String url) {
        HttpUrl result = HttpUrl.parse(url);
        if (result == null) {
            throw new InvalidUrlException(url);
        }
        return result;
    }

    /**
     * Returns the value unchanged so the check can be used inline.
     */
    static <T> T requireNonNull(T value,String errorMsg) {
        if (value == null) {
            throw new NullPointerException(errorMsg);
        }
        return value;
    }
}

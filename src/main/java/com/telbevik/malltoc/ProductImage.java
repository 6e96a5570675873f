/*
 * Gson model holding one image URL from the "url" key; it is null when the key is absent.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class ProductImage {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}

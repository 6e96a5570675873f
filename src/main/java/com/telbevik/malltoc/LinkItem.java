/*
 * A title and URL pair read by Gson from the title and url keys; either one is null when absent.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class LinkItem {
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

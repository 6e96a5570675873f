/*
 * Gson request body for the invite list, carrying page and size as strings under those keys.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class InviteListRequest {
    @SerializedName("page")
    private String page;

    public void setPage(String page) {
        this.page = page;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @SerializedName("size")
    private String size;


}

/*
 * Paging request body with Gson keys; the constructor sets the page, and the page size stays at
 * 10.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class PageRequest {
    @SerializedName("page")
    public int page = 1;

    @SerializedName("page_size")
    public int pageSize = 10;

    public PageRequest(int page) {
        this.page = page;
    }
}

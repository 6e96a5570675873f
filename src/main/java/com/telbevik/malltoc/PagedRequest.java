/*
 * Request body for a paged query. The SerializedName values are the JSON keys Gson writes, so a
 * field can be renamed in Java without changing the key.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class PagedRequest {
    @SerializedName("from")
    private String source;
    @SerializedName("page")
    private int page;
    @SerializedName("size")
    private int pageSize;
    @SerializedName("ssu_id")
    private String ssuId;

    public PagedRequest(String source, int page, int pageSize, String ssuId) {
        this.source = source;
        this.page = page;
        this.pageSize = pageSize;
        this.ssuId = ssuId;
    }
}

package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the similar-goods list: the goods the list is like (ssu_id) and the page asked
 * for, 1-based, with its size.
 */
public class GoodsListRequest {
    @SerializedName("ssu_id")
    private String ssuId;
    @SerializedName("page")
    private int page;
    @SerializedName("size")
    private int pageSize;

    public GoodsListRequest(String ssuId, int page, int pageSize) {
        this.ssuId = ssuId;
        this.page = page;
        this.pageSize = pageSize;
    }
}

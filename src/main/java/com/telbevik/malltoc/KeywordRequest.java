package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the keyword search: the words and which page of results, of what size.
 */
public class KeywordRequest {
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("page")
    private int page;
    @SerializedName("page_size")
    private int pageSize;

    public KeywordRequest(String keyword, int page, int pageSize) {
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
    }
}

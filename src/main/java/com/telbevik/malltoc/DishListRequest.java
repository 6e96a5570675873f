/*
 * Gson request body for one page of the dish list: the ssu id, a page number starting at 1, and a
 * fixed page size of 10.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class DishListRequest {

    @SerializedName("ssu_id")
    public String ssuId;
    @SerializedName("page")
    public int page = 1;
    @SerializedName("size")
    public int size = 10;

    public DishListRequest(String ssuId, int page) {
        this.ssuId = ssuId;
        this.page = page;
    }
}

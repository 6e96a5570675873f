/*
 * Gson model for one keyword search response page: a total count plus that page's goods list.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KeywordResult {

    @SerializedName("total")
    private int total;
    @SerializedName("list")
    private List<GoodsItem> list;

    public int getTotal() {
        return total;
    }

    public List<GoodsItem> getList() {
        return list;
    }
}

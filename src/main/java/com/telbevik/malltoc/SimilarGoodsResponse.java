/*
 * Gson model for the similar-goods reply: the goods list, which is null if absent, and a total
 * count, which reads 0 if absent.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimilarGoodsResponse {

    @SerializedName("list")
    private List<GoodsItem> list;
    @SerializedName("total")
    private int total;

    public int getTotal() {
        return total;
    }

    public List<GoodsItem> getList() {
        return list;
    }
}

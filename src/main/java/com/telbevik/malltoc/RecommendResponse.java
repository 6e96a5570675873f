/*
 * Gson model of one recommendation page that maps the JSON "list" array to goods.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendResponse {

    @SerializedName("list")
    private List<GoodsItem> goodsList;

    public List<GoodsItem> getGoodsList() {
        return goodsList;
    }
}

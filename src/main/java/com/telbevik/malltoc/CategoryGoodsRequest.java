/*
 * Body for getCategoryGoods; Gson writes it as {"id": 12} for id 12.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class CategoryGoodsRequest {
    @SerializedName("id")
    private int id;

    public CategoryGoodsRequest(int id) {
        this.id = id;
    }
}

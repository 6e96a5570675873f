/*
 * Body for the order cancel and trace calls: order_id plus return_way, which starts as "2" and has
 * no setter.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * Order请求参数实体类
 */

public class OrderRequest {

    public OrderRequest(String orderId) {
        this.orderId = orderId;
    }

    public OrderRequest() {
    }

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("return_way")
    private String returnWay = "2";
}

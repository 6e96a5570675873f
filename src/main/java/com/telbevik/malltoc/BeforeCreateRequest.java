/*
 * Body of the before-create request, naming the order and the order line whose after-sale options
 * are fetched.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * 售后请求参数
 */
public class BeforeCreateRequest {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("order_item_id")
    public String orderItemId;
}

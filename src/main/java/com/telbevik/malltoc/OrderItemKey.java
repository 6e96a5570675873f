/*
 * Gson request model that names one order line by order_id and order_item_id. It has setters only,
 * so callers fill it in for serialization, and this code never reads it back.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class OrderItemKey {
    @SerializedName("order_id")
    private String orderId;

    @SerializedName("order_item_id")
    private String orderItemId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }
}

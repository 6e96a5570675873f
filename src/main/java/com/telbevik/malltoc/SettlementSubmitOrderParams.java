/*
 * Gson request body for submitting an order: the cart snapshot, delivery time, remarks and a pay
 * channel, each under its snake_case key. The object is fully set in the constructor and has no
 * setters.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class SettlementSubmitOrderParams {
    /**
     * 购物车快照id
     */
    @SerializedName("cart_snapshot_id")
    private String cartSnapshotId;

    @SerializedName("delivery_time")
    private String deliveryTime;

    @SerializedName("remarks")
    private String remarks;

    /**
     * The int is always written, 0 included, while Gson by default leaves out any of the string
     * fields that are null.
     */
    @SerializedName("pay_channel")
    private int payChannel;

    public SettlementSubmitOrderParams(String cartSnapshotId, String deliveryTime, String remarks, int payChannel) {
        this.cartSnapshotId = cartSnapshotId;
        this.deliveryTime = deliveryTime;
        this.remarks = remarks;
        this.payChannel = payChannel;
    }

    @Override
    public String toString() {
        return "SettlementSubmitOrderParams{" +
                "cart_snapshot_id='" + cartSnapshotId + '\'' +
                ", delivery_time='" + deliveryTime + '\'' +
                ", remarks='" + remarks + '\'' +
                ", pay_channel=" + payChannel +
                '}';
    }
}

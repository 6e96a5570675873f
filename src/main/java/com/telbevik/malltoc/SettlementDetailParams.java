package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of trade/refresh: what changed (1 the address, 2 the coupon), the cart snapshot
 * the checkout was made from, and the coupon chosen (null or empty for none).
 */
public class SettlementDetailParams {
    @SerializedName("refresh_type")
    private final int refreshType;
    @SerializedName("cart_snapshot_id")
    private final String cartSnapshotId;
    @SerializedName("coupon_id")
    private final String couponId;

    public SettlementDetailParams(int refreshType, String cartSnapshotId, String couponId) {
        this.refreshType = refreshType;
        this.cartSnapshotId = cartSnapshotId;
        this.couponId = couponId;
    }
}

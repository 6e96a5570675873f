/*
 * Gson request body for the coupon query, holding just the cart snapshot id sent as
 * cart_snapshot_id; toString prints the same key.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class SettlementCouponsParams {
    /**
     * 购物车快照id
     */
    @SerializedName("cart_snapshot_id")
    private String cartSnapshotId;

    public SettlementCouponsParams(String cartSnapshotId) {
        this.cartSnapshotId = cartSnapshotId;
    }

    @Override
    public String toString() {
        return "SettlementCouponsParams{" +
                "cart_snapshot_id='" + cartSnapshotId + '\'' +
                '}';
    }
}

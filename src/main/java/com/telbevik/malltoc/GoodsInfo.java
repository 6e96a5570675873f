/*
 * Pairs a cart snapshot id with the SettlementGoodsInfo entries being settled, read from the
 * cart_snapshot_id and goods_list JSON keys. getGoodsList returns the stored ArrayList itself, so
 * a caller that adds or removes entries changes this object and its hashCode. equals and hashCode
 * both cover the two fields.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class GoodsInfo {
    @SerializedName("cart_snapshot_id")
    private final String cartSnapshotId;
    @SerializedName("goods_list")
    private final ArrayList<SettlementGoodsInfo> goodsList;

    public GoodsInfo(String cartSnapshotId, ArrayList<SettlementGoodsInfo> goodsList) {
        this.cartSnapshotId = cartSnapshotId;
        this.goodsList = goodsList;
    }

    // Each bit set in mask replaces the matching argument with null
    public GoodsInfo(String cartSnapshotId, ArrayList goodsList, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : cartSnapshotId, (mask & 2) != 0 ? null : goodsList);
    }

    public final String getCartSnapshotId() {
        return this.cartSnapshotId;
    }

    public final ArrayList<SettlementGoodsInfo> getGoodsList() {
        return this.goodsList;
    }

    public GoodsInfo() {
        // 3 is binary 11, which sets both mask bits, so both fields start as null.
        this(null, null, 3, null);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof GoodsInfo) {
                GoodsInfo goodsInfo = (GoodsInfo) obj;
                if (!Intrinsics.areEqual(this.cartSnapshotId, goodsInfo.cartSnapshotId) || !Intrinsics.areEqual(this.goodsList, goodsInfo.goodsList)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * With only cartSnapshotId = "a" the result is 97 * 31 = 3007, and a null list adds 0.
     */
    public int hashCode() {
        String cartSnapshotId = this.cartSnapshotId;
        int i = 0;
        int result = (cartSnapshotId != null ? cartSnapshotId.hashCode() : 0) * 31;
        ArrayList<SettlementGoodsInfo> arrayList = this.goodsList;
        if (arrayList != null) {
            i = arrayList.hashCode();
        }
        return result + i;
    }

    public String toString() {
        return "GoodsInfo(cart_snapshot_id=" + this.cartSnapshotId + ", goods_list=" + this.goodsList + ")";
    }
}

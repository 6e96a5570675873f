package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the coupons of one goods (/coupon/get-list-by-goodsid): the goods' ssu id, its
 * first and second level category ids, and how many coupons to list (the goods page asks for 12).
 */
public class PurchaseRequest {
    @SerializedName("ssu_id")
    private final String ssuId;
    @SerializedName("c1_id")
    private final String c1Id;
    @SerializedName("c2_id")
    private final String c2Id;
    @SerializedName("page_size")
    private final int pageSize;

    public PurchaseRequest(String ssuId, String c1Id, String c2Id, int pageSize) {
        this.ssuId = ssuId;
        this.c1Id = c1Id;
        this.c2Id = c2Id;
        this.pageSize = pageSize;
    }
}

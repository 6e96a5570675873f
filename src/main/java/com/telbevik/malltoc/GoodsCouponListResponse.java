/*
 * Gson model for the coupon_list key; getCouponList returns null when that key is missing from the
 * reply.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsCouponListResponse {
    @SerializedName("coupon_list")
    private List<Coupon> couponList;

    public List<Coupon> getCouponList() {
        return couponList;
    }
}

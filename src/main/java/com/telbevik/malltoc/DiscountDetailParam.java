/*
 * Immutable request body for the go-use goods query, with JSON names taken from SerializedName.
 * equals, hashCode and toString all cover the five fields.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class DiscountDetailParam {
    @SerializedName("coupon_model_id")
    private final String couponModelId;
    @SerializedName("ssu_id")
    private final String ssuId;
    @SerializedName("show_coupon")
    private final int showCoupon;
    @SerializedName("page")
    private final int page;
    @SerializedName("pageSize")
    private final int pageSize;

    public DiscountDetailParam(String couponModelId, String ssuId, int showCoupon, int page, int pageSize) {
        // couponModelId must not be null, and a null throws with the name "activityId". ssuId may
        // be null.
        Intrinsics.checkNotNullParameter(couponModelId, "activityId");
        this.couponModelId = couponModelId;
        this.ssuId = ssuId;
        this.showCoupon = showCoupon;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Two params are equal when they are the same object or all five fields match. Strings are
     * compared with Intrinsics.areEqual, which treats two nulls as equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DiscountDetailParam) {
                DiscountDetailParam discountDetailParam = (DiscountDetailParam) other;
                if (Intrinsics.areEqual(this.couponModelId, discountDetailParam.couponModelId)
                        && Intrinsics.areEqual(this.ssuId, discountDetailParam.ssuId)) {
                    boolean sameShowCoupon;
                    if (this.showCoupon == discountDetailParam.showCoupon) {
                        sameShowCoupon = true;
                    } else {
                        sameShowCoupon = false;
                    }
                    if (sameShowCoupon && this.page == discountDetailParam.page && this.pageSize == discountDetailParam.pageSize) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode;
        // Each field is folded in with the usual multiply-by-31 step, and a null string
        // contributes 0, so hashCode agrees with equals.
        int hashCode2 = (this.couponModelId != null ? this.couponModelId.hashCode() : 0) * 31;
        if (this.ssuId != null) {
            hashCode = this.ssuId.hashCode();
        } else {
            hashCode = 0;
        }
        return (((((hashCode2 + hashCode) * 31) + this.showCoupon) * 31) + this.page) * 31 + this.pageSize;
    }

    public String toString() {
        // couponModelId is printed under the label activityId and showCoupon under show_coupon.
        return "DiscountDetailParam(activityId=" + this.couponModelId + ", ssuId=" + this.ssuId + ", show_coupon=" + this.showCoupon + ", page=" + this.page + ", pageSize=" + this.pageSize + ")";
    }
}

/*
 * Gson-mapped holder for a cart's coupon block: an int count read from can_received_count and the
 * list of Coupon entries read from coupon_list. Equality and hashing use both fields, and the list
 * may be null.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CartCoupon {
    @SerializedName("can_received_count")
    private final int canReceivedCount;
    @SerializedName("coupon_list")
    private final List<Coupon> couponList;

    public final int getCanReceivedCount() {
        return this.canReceivedCount;
    }

    public final List<Coupon> getCouponList() {
        return this.couponList;
    }

    public CartCoupon(int canReceivedCount2, List<Coupon> couponList2) {
        this.canReceivedCount = canReceivedCount2;
        this.couponList = couponList2;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public CartCoupon(int canReceivedCount2, List couponList2, int mask, DefaultConstructorMarker marker) {
        // Bit 1 defaults the count to 0 and bit 2 defaults the list to null; the marker argument
        // is never read.
        this((mask & 1) != 0 ? 0 : canReceivedCount2, (mask & 2) != 0 ? (List) null : couponList2);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CartCoupon)) {
            return false;
        }
        CartCoupon cartCoupon = (CartCoupon) obj;
        if (!(this.canReceivedCount == cartCoupon.canReceivedCount) || !Intrinsics.areEqual(this.couponList, cartCoupon.couponList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The count times 31 plus the list hash, or 0 for a null list, so a count of 2 with no
        // list hashes to 62.
        int i = this.canReceivedCount * 31;
        List<Coupon> list = this.couponList;
        return i + (list != null ? list.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CartCoupon(canReceivedCount=" + this.canReceivedCount + ", couponList=" + this.couponList + ")";
    }

    /**
     * Mask 3 sets both bits, which gives a count of 0 and a null list.
     */
    public CartCoupon() {
        this(0, null, 3, null);
    }
}

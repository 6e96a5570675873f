/*
 * Carries the money lines of a settlement as the server sends them: goods amount, freight fee and
 * subtotal as ready-made strings, plus the applied goods coupon as a SelectCoupon. Values arrive
 * through the @SerializedName keys and are read back through the four getters; nothing here
 * computes or checks a total. equals and hashCode cover all four fields and defer to SelectCoupon
 * for the coupon, so two instances match only when that type's equals agrees.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class AmountInfo {
    /**
     * Amounts stay strings, so callers show them as given and must parse them before doing any
     * arithmetic.
     */
    @SerializedName("str_goods_amount")
    private final String goodsAmount;
    @SerializedName("goods_coupon")
    private final SelectCoupon goodsCoupon;
    @SerializedName("str_freight_fee")
    private final String freightFee;
    @SerializedName("str_subtotal")
    private final String subtotal;

    public AmountInfo(String goodsAmount, SelectCoupon goodsCoupon, String freightFee, String subtotal) {
        this.goodsAmount = goodsAmount;
        this.goodsCoupon = goodsCoupon;
        this.freightFee = freightFee;
        this.subtotal = subtotal;
    }

    // Each bit set in mask replaces the matching argument with null
    public AmountInfo(String goodsAmount, SelectCoupon goodsCoupon, String freightFee, String subtotal, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : goodsAmount, (mask & 2) != 0 ? null : goodsCoupon, (mask & 4) != 0 ? null : freightFee, (mask & 8) != 0 ? null : subtotal);
    }

    public final String getGoodsAmount() {
        return this.goodsAmount;
    }

    public final SelectCoupon getGoodsCoupon() {
        return this.goodsCoupon;
    }

    public final String getFreightFee() {
        return this.freightFee;
    }

    public final String getSubtotal() {
        return this.subtotal;
    }

    public AmountInfo() {
        // 15 is binary 1111, which sets all four mask bits, so every field starts as null.
        this(null, null, null, null, 15, null);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AmountInfo) {
                AmountInfo amountInfo = (AmountInfo) obj;
                if (!Intrinsics.areEqual(this.goodsAmount, amountInfo.goodsAmount) || !Intrinsics.areEqual(this.goodsCoupon, amountInfo.goodsCoupon) || !Intrinsics.areEqual(this.freightFee, amountInfo.freightFee) || !Intrinsics.areEqual(this.subtotal, amountInfo.subtotal)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Combines the fields in the same order as equals, with multiplier 31 and 0 for null; an
     * instance whose only non-null field is subtotal = "a" hashes to 97.
     */
    public int hashCode() {
        String goodsAmount = this.goodsAmount;
        int result = (goodsAmount != null ? goodsAmount.hashCode() : 0) * 31;
        SelectCoupon selectCoupon = this.goodsCoupon;
        result = (result + (selectCoupon != null ? selectCoupon.hashCode() : 0)) * 31;
        String freightFee = this.freightFee;
        result = (result + (freightFee != null ? freightFee.hashCode() : 0)) * 31;
        String subtotal = this.subtotal;
        return result + (subtotal != null ? subtotal.hashCode() : 0);
    }

    public String toString() {
        return "AmountInfo(str_goods_amount=" + this.goodsAmount + ", goods_coupon=" + this.goodsCoupon + ", str_freight_fee=" + this.freightFee + ", str_subtotal=" + this.subtotal + ")";
    }
}

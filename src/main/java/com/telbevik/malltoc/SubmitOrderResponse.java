/*
 * Gson-mapped reply to an order submission: order id, amount text, an integer channel code, a list
 * of payment data strings and a list of Coupon returned with the order. No constructor is
 * declared, so Gson builds it with the default one and sets the fields by their @SerializedName
 * keys. Only the order id has a getter. The other fields are read only by equals, hashCode and
 * toString.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SubmitOrderResponse {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("pay_amount")
    private String payAmount;
    @SerializedName("pay_channel")
    private int payChannel;
    @SerializedName("pay_data")
    private List<String> payData;
    @SerializedName("back_coupon_list")
    private ArrayList<Coupon> backCouponList;

    public final String getOrderId() {
        return this.orderId;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SubmitOrderResponse) {
                SubmitOrderResponse that = (SubmitOrderResponse) other;
                // Two responses are equal only when all five fields match, with the lists compared
                // element by element through their own equals.
                if (Intrinsics.areEqual(this.orderId, that.orderId) && Intrinsics.areEqual(this.payAmount, that.payAmount)
                        && this.payChannel == that.payChannel && Intrinsics.areEqual(this.payData, that.payData)
                        && Intrinsics.areEqual(this.backCouponList, that.backCouponList)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String orderId = this.orderId;
        int result = (orderId != null ? orderId.hashCode() : 0) * 31;
        String payAmount = this.payAmount;
        // payChannel is added as a plain int between payAmount and payData in the 31-based chain.
        result = ((result + (payAmount != null ? payAmount.hashCode() : 0)) * 31 + this.payChannel) * 31;
        List<String> payData = this.payData;
        result = (result + (payData != null ? payData.hashCode() : 0)) * 31;
        ArrayList<Coupon> backCouponList = this.backCouponList;
        // Null lists count as 0. For example, all fields null or 0 give a hash of 0.
        return result + (backCouponList != null ? backCouponList.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SubmitOrderResponse(order_id=" + this.orderId + ", pay_amount=" + this.payAmount + ", pay_channel=" + this.payChannel
                + ", pay_data=" + this.payData + ", back_coupon_list=" + this.backCouponList + ")";
    }

}

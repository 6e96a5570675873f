/*
 * Gson-mapped settlement data that bundles six nested objects: address, delivery times, goods
 * info, amount info, payment channels and remarks. Any of them can be null when the key is absent.
 * equals and hashCode delegate to the nested types, so a change in how PayChannels or the others
 * compare changes how two TradeInfoResponse objects compare. The class only holds data, set
 * through the constructors or by Gson, and exposes it through getters.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class TradeInfoResponse {

    @SerializedName("address")
    private Address address;
    @SerializedName("delivery_times")
    private DeliveryTime deliveryTimes;
    @SerializedName("goods_info")
    private GoodsInfo goodsInfo;
    @SerializedName("amount_info")
    private AmountInfo amountInfo;
    @SerializedName("pay_channels")
    private PayChannels payChannels;
    @SerializedName("remarks")
    private NoteTags remarks;

    public final Address getAddress() {
        return this.address;
    }

    public final DeliveryTime getDeliveryTimes() {
        return this.deliveryTimes;
    }

    public final GoodsInfo getGoodsInfo() {
        return this.goodsInfo;
    }

    public final AmountInfo getAmountInfo() {
        return this.amountInfo;
    }

    public final PayChannels getPayChannels() {
        return this.payChannels;
    }

    public final NoteTags getRemarks() {
        return this.remarks;
    }

    public TradeInfoResponse(@Nullable Address address, @Nullable DeliveryTime deliveryTimes, @Nullable GoodsInfo goodsInfo, @Nullable AmountInfo amountInfo, @Nullable PayChannels payChannels, @Nullable NoteTags remarks) {

        this.address = address;
        this.deliveryTimes = deliveryTimes;
        this.goodsInfo = goodsInfo;
        this.amountInfo = amountInfo;
        this.payChannels = payChannels;
        this.remarks = remarks;
    }

    // Default-argument constructor: a set bit in mask replaces that argument with its default.
    public TradeInfoResponse(Address address, DeliveryTime deliveryTimes, GoodsInfo goodsInfo, AmountInfo amountInfo, PayChannels payChannels, NoteTags remarks, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4, 8, 16 and 32 null the six arguments in declaration order.
        this((mask & 1) != 0 ? (Address) null : address,
                (mask & 2) != 0 ? (DeliveryTime) null : deliveryTimes,
                (mask & 4) != 0 ? (GoodsInfo) null : goodsInfo,
                (mask & 8) != 0 ? (AmountInfo) null : amountInfo,
                (mask & 16) != 0 ? (PayChannels) null : payChannels,
                (mask & 32) != 0 ? (NoteTags) null : remarks);
    }

    public TradeInfoResponse() {
        // Mask 63 is 1+2+4+8+16+32, so every nested object starts null.
        this((Address) null, (DeliveryTime) null, (GoodsInfo) null, (AmountInfo) null, (PayChannels) null, (NoteTags) null, 63, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof TradeInfoResponse) {
                TradeInfoResponse that = (TradeInfoResponse) other;
                // Each nested object is compared with its own equals, and two nulls count as
                // equal.
                if (Intrinsics.areEqual(this.address, that.address) && Intrinsics.areEqual(this.deliveryTimes, that.deliveryTimes) && Intrinsics.areEqual(this.goodsInfo, that.goodsInfo) && Intrinsics.areEqual(this.amountInfo, that.amountInfo) && Intrinsics.areEqual(this.payChannels, that.payChannels) && Intrinsics.areEqual(this.remarks, that.remarks)) {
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
        // The locals result and partial take turns, but the value is one chain: ((((address*31 +
        // deliveryTimes)*31 + goodsInfo)*31 + amountInfo)*31 + payChannels)*31 + remarks, with
        // nulls as 0.
        Address address = this.address;
        int result = (address != null ? address.hashCode() : 0) * 31;
        DeliveryTime deliveryTimes = this.deliveryTimes;
        int partial = (result + (deliveryTimes != null ? deliveryTimes.hashCode() : 0)) * 31;
        GoodsInfo goodsInfo = this.goodsInfo;
        result = (partial + (goodsInfo != null ? goodsInfo.hashCode() : 0)) * 31;
        AmountInfo amountInfo = this.amountInfo;
        partial = (result + (amountInfo != null ? amountInfo.hashCode() : 0)) * 31;
        PayChannels payChannels = this.payChannels;
        // A PayChannels with a null items list hashes to 0, the same as a missing payChannels,
        // although the two responses are not equal.
        result = (partial + (payChannels != null ? payChannels.hashCode() : 0)) * 31;
        NoteTags remarks = this.remarks;
        // For example, all fields null except remarks with hash 5 give 5.
        return result + (remarks != null ? remarks.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Relies on each nested type's toString. The labels use the JSON keys.
        return "TradeInfoResponse(address=" + this.address + ", delivery_times=" + this.deliveryTimes + ", goods_info=" + this.goodsInfo + ", amount_info=" + this.amountInfo + ", pay_channels=" + this.payChannels + ", remarks=" + this.remarks + ")";
    }


}

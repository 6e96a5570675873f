/*
 * Carries a payment outcome, made of an order id plus integer status and channel codes, between
 * Android components as a Parcelable, and can also be filled by Gson. writeToParcel and
 * PayResultExtraCreator.createFromParcel must use the same field order (string, int, int), or the
 * status and channel values get swapped or misread.
 */
package com.telbevik.malltoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PayResultExtra implements Parcelable {
    /**
     * Android finds a Parcelable's factory through this static CREATOR field when it rebuilds the
     * object from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new PayResultExtraCreator();


    /**
     * 订单id
     */
    @SerializedName("orderId")
    private String orderId;


    /**
     * 支付结果状态
     */
    @SerializedName("payStatus")
    private int payStatus;


    /**
     * 支付渠道
     */
    @SerializedName("payChannel")
    private int payChannel;

    public final String getOrderId() {
        return this.orderId;
    }

    public final int getPayStatus() {
        return this.payStatus;
    }

    public final int getPayChannel() {
        return this.payChannel;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        // The order written here is string, then payStatus, then payChannel. The creator reads in
        // exactly this order.
        parcel.writeString(this.orderId);
        parcel.writeInt(this.payStatus);
        parcel.writeInt(this.payChannel);
    }

    /**
     * @param orderId 订单id
     * @param payStatus 支付结果状态
     * @param payChannel 支付渠道
     */
    public PayResultExtra(@Nullable String orderId, int payStatus, int payChannel) {
        super();
        this.orderId = orderId;
        this.payStatus = payStatus;
        this.payChannel = payChannel;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PayResultExtra) {
                PayResultExtra that = (PayResultExtra) other;
                if (Intrinsics.areEqual(this.orderId, that.orderId) && this.payStatus == that.payStatus
                        && this.payChannel == that.payChannel) {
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
        // 31-based chain over all three fields. For example, a null orderId, status 1 and channel
        // 2 give (0*31+1)*31+2 = 33.
        return ((orderId != null ? orderId.hashCode() : 0) * 31 + this.payStatus) * 31 + this.payChannel;
    }

    @Override
    public String toString() {
        return "PayResultExtra(orderId=" + this.orderId + ", payStatus=" + this.payStatus + ", payChannel=" + this.payChannel + ")";
    }

    public static final class PayResultExtraCreator implements Creator {
        @Override
        public final PayResultExtra createFromParcel(@NotNull Parcel in) {
            // Java evaluates arguments left to right, so the first readInt becomes payStatus and
            // the second becomes payChannel, matching the write order.
            Object created = new PayResultExtra(in.readString(), in.readInt(), in.readInt());
            return (PayResultExtra) created;
        }

        @Override
        public final PayResultExtra[] newArray(int size) {
            return new PayResultExtra[size];
        }
    }
}

/*
 * Coupon record read by Gson that can also be written to an Android Parcel. writeToParcel and
 * CouponCreator must keep the same field order, because reading is positional: three strings, two
 * ints, two longs, then status. Status is the only mutable field, and equals and hashCode include
 * it. Changing status therefore changes a coupon's equality and hash, so a coupon held in a hash
 * set or map needs care.
 */
package com.telbevik.malltoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Coupon implements Parcelable {
    @SerializedName("action_id")
    private final int actionId;
    @SerializedName("activity_id")
    private final int activityId;
    @SerializedName("coupon_model_id")
    private final long couponModelId;
    /**
     * This id has no getter, but it is still written to the parcel and compared in equals.
     */
    @SerializedName("coupon_id")
    private final long coupon_id;
    @SerializedName("face_value")
    private final String faceValue;
    /**
     * Not final, unlike the other fields, so setStatus can change it after parsing.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("threshold_desc")
    private final String thresholdDesc;
    @SerializedName("valid_time_desc")
    private final String validTimeDesc;

    public final long getCouponModelId() {
        return this.couponModelId;
    }

    public final String getFaceValue() {
        return this.faceValue;
    }

    public final String getThresholdDesc() {
        return this.thresholdDesc;
    }

    public final String getValidTimeDesc() {
        return this.validTimeDesc;
    }

    public final int getActionId() {
        return this.actionId;
    }

    public final int getActivityId() {
        return this.activityId;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }

    public Coupon(String faceValue2, String thresholdDesc2, String validTimeDesc2, int actionId2, int activityId2, long coupon_id2, long couponModelId2, int status2) {
        this.faceValue = faceValue2;
        this.thresholdDesc = thresholdDesc2;
        this.validTimeDesc = validTimeDesc2;
        this.actionId = actionId2;
        this.activityId = activityId2;
        this.coupon_id = coupon_id2;
        this.couponModelId = couponModelId2;
        this.status = status2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Coupon)) {
            return false;
        }
        Coupon coupon = (Coupon) obj;
        // Every field is compared, including the mutable status, so two coupons that differ only
        // in status are not equal.
        if (!Intrinsics.areEqual(this.faceValue, coupon.faceValue) || !Intrinsics.areEqual(this.thresholdDesc, coupon.thresholdDesc) || !Intrinsics.areEqual(this.validTimeDesc, coupon.validTimeDesc)) {
            return false;
        }
        if (!(this.actionId == coupon.actionId)) {
            return false;
        }
        if (!(this.activityId == coupon.activityId)) {
            return false;
        }
        if (!(this.coupon_id == coupon.coupon_id)) {
            return false;
        }
        if (!(this.couponModelId == coupon.couponModelId)) {
            return false;
        }
        if (!(this.status == coupon.status)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String faceValue = this.faceValue;
        int i = 0;
        int hashCode = (faceValue != null ? faceValue.hashCode() : 0) * 31;
        String thresholdDesc = this.thresholdDesc;
        int hashCode2 = (hashCode + (thresholdDesc != null ? thresholdDesc.hashCode() : 0)) * 31;
        String validTimeDesc = this.validTimeDesc;
        if (validTimeDesc != null) {
            i = validTimeDesc.hashCode();
        }
        // Each long is folded to an int by XORing its high and low 32 bits, as Long.hashCode does.
        // A coupon_id of 5 gives 5, and 1L<<32 gives 1.
        return ((((((((((hashCode2 + i) * 31) + this.actionId) * 31) + this.activityId) * 31) + ((int) (this.coupon_id ^ (this.coupon_id >>> 32)))) * 31) + ((int) (this.couponModelId ^ (this.couponModelId >>> 32)))) * 31) + this.status;
    }

    @Override
    public String toString() {
        return "Coupon(faceValue=" + this.faceValue + ", thresholdDesc=" + this.thresholdDesc + ", validTimeDesc=" + this.validTimeDesc + ", actionId=" + this.actionId + ", activityId=" + this.activityId + ", coupon_id=" + this.coupon_id + ", coupon_model_id=" + this.couponModelId + ", status=" + this.status + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Strings may be null; writeString records the null and readString returns it as null.
        parcel.writeString(this.faceValue);
        parcel.writeString(this.thresholdDesc);
        parcel.writeString(this.validTimeDesc);
        parcel.writeInt(this.actionId);
        parcel.writeInt(this.activityId);
        parcel.writeLong(this.coupon_id);
        parcel.writeLong(this.couponModelId);
        parcel.writeInt(this.status);
    }

    /**
     * Reads the fields back in the order they were written and passes them straight to the
     * constructor, whose argument order matches that write order.
     */
    public static final class CouponCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            return new Coupon(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readLong(), parcel.readInt());
        }

        @Override
        public final Object[] newArray(int i) {
            // The array is typed Coupon[], so callers can cast the Object[] result to a Coupon
            // array.
            return new Coupon[i];
        }
    }

    /**
     * Android finds a Parcelable's creator through this public static CREATOR field.
     */
    public static final Parcelable.Creator CREATOR = new CouponCreator();
}

/*
 * Describes one coupon offered at settlement, as listed inside CouponResponse, with its id, name,
 * value, condition and threshold texts, validity description and color, and reasons. The fields
 * are mutable privates filled from JSON, and no constructor is declared, so a missing int key
 * stays 0 and a missing string or list stays null. Getters expose most fields, while status, type
 * and salePlatform are only compared, hashed and printed. equals and hashCode use the same twelve
 * fields.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SettlementCoupon {

    @SerializedName("coupon_id")
    private String id;
    @SerializedName("condition_detail")
    private String conditionDetail;
    @SerializedName("coupon_name")
    private String name;
    @SerializedName("coupon_status")
    private int status;
    @SerializedName("coupon_type")
    private int type;
    /**
     * Kept as the int from the JSON; getAvailable returns it unchanged and leaves the meaning of
     * each number to callers.
     */
    @SerializedName("is_available")
    private int available;
    /**
     * The "reason" key holds a list, so a coupon may carry several explanation strings; the field
     * is null when the key is missing.
     */
    @SerializedName("reason")
    private List<String> reasons;
    @SerializedName("sale_platform")
    private int salePlatform;
    @SerializedName("time_describe")
    private String timeDescribe;
    /**
     * The color arrives as a string and is not parsed here, so any parsing, and any handling of a
     * bad value, sits with the caller.
     */
    @SerializedName("time_describe_color")
    private String timeDescribeColor;
    @SerializedName("threshold_msg")
    private String thresholdMsg;
    @SerializedName("coupon_value")
    private String value;

    public final String getName() {
        return this.name;
    }

    public final String getId() {
        return this.id;
    }

    public final String getValue() {
        return this.value;
    }


    public final String getTimeDescribe() {
        return this.timeDescribe;
    }


    public final String getConditionDetail() {
        return this.conditionDetail;
    }

    public final String getThresholdMsg() {
        return this.thresholdMsg;
    }

    public final List<String> getReasons() {
        return this.reasons;
    }

    public final String getTimeDescribeColor() {
        return this.timeDescribeColor;
    }

    public final int getAvailable() {
        return available;
    }


    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SettlementCoupon) {
                SettlementCoupon coupon = (SettlementCoupon) obj;
                if (!Intrinsics.areEqual(this.name, coupon.name) || !Intrinsics.areEqual(this.id, coupon.id) || !Intrinsics.areEqual(this.value, coupon.value) || !Intrinsics.areEqual(this.timeDescribe, coupon.timeDescribe) || this.status != coupon.status || this.type != coupon.type || !Intrinsics.areEqual(this.conditionDetail, coupon.conditionDetail) || this.salePlatform != coupon.salePlatform || !Intrinsics.areEqual(this.thresholdMsg, coupon.thresholdMsg) || !Intrinsics.areEqual(this.reasons, coupon.reasons) || !Intrinsics.areEqual(this.timeDescribeColor, coupon.timeDescribeColor) || this.available != coupon.available) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Mixes the twelve fields with multiplier 31 in the order equals checks them, adding ints
     * directly and nulls as 0; a coupon whose only non-default field is available = 1 hashes to 1,
     * while type = 1 alone gives 31^6 = 887,503,681.
     */
    public int hashCode() {
        String name = this.name;
        int i = 0;
        int result = (name != null ? name.hashCode() : 0) * 31;
        String id = this.id;
        result = (result + (id != null ? id.hashCode() : 0)) * 31;
        String value = this.value;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        String timeDescribe = this.timeDescribe;
        result = (((((result + (timeDescribe != null ? timeDescribe.hashCode() : 0)) * 31) + this.status) * 31) + this.type) * 31;
        String conditionDetail = this.conditionDetail;
        result = (((result + (conditionDetail != null ? conditionDetail.hashCode() : 0)) * 31) + this.salePlatform) * 31;
        String thresholdMsg = this.thresholdMsg;
        result = (result + (thresholdMsg != null ? thresholdMsg.hashCode() : 0)) * 31;
        List<String> reasons = this.reasons;
        result = (result + (reasons != null ? reasons.hashCode() : 0)) * 31;
        String timeDescribeColor = this.timeDescribeColor;
        if (timeDescribeColor != null) {
            i = timeDescribeColor.hashCode();
        }
        return ((result + i) * 31) + this.available;
    }

    public String toString() {
        return "Coupon(coupon_name=" + this.name + ", coupon_id=" + this.id + ", coupon_value=" + this.value + ", time_describe=" + this.timeDescribe + ", coupon_status=" + this.status + ", coupon_type=" + this.type + ", condition_detail=" + this.conditionDetail + ", sale_platform=" + this.salePlatform + ", threshold_msg=" + this.thresholdMsg + ", reason=" + this.reasons + ", time_describe_color=" + this.timeDescribeColor + ", is_available=" + this.available + ")";
    }
}

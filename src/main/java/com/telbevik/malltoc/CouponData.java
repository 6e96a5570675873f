/*
 * A value object for one coupon, filled by Gson and read only through its getters; amount, rule
 * and validPeriod arrive as the server's text and are never parsed here, so any arithmetic on
 * amount has to parse it first.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * One coupon of the user's coupon list (CouponListResponse). Gson sets the fields; missing texts
 * stay null and missing numbers 0.
 */
public class CouponData {
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("amount")
    private String amount;
    @SerializedName("rule")
    private String rule;
    @SerializedName("validPeriod")
    private String validPeriod;
    @SerializedName("description")
    private String description;
    @SerializedName("discountType")
    private int discountType;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getRule() {
        return rule;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public String getDescription() {
        return description;
    }

    public int getDiscountType() {
        return discountType;
    }
}

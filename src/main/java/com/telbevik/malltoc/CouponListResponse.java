package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's coupons from /coupon/get-list. list may be null.
 */
public class CouponListResponse {
    @SerializedName("page")
    private int page;
    @SerializedName("total")
    private int total;
    @SerializedName("list")
    private List<CouponData> list;

    /**
     * The page number this response holds.
     */
    public int getPage() {
        return page;
    }

    /**
     * How many coupons there are over all pages.
     */
    public int getTotal() {
        return total;
    }

    public List<CouponData> getList() {
        return list;
    }

    /**
     * How many coupons this page holds; 0 when list is null.
     */
    public int getSize() {
        return list == null ? 0 : list.size();
    }
}

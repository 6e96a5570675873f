/*
 * Gson model for one page of list results, plus the page's coupon threshold block.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分页数据响应
 *
 * @param <T> 类型
 */
public class PagedResponse<T> {

    @SerializedName("total")
    public int total;
    @SerializedName("page")
    public int page;
    @SerializedName("list")
    public List<T> list;

    @SerializedName("coupon")
    public CouponThresholdInfo coupon;


    /**
     * True only when page equals total: page 3 with total 3 gives true, page 2 gives false.
     */
    public final boolean isLastPage() {
        return this.total == this.page;
    }

}

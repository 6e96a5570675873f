package com.telbevik.malltoc;

public interface DiscountDetailApi {
    /**
     * Requests one page of goods for a coupon model, wrapped in ApiResponse.
     */
    @byt(a = "/promotion/go-use")
    bjx<ApiResponse<PagedResponse<GoodsItem>>> fetchUsableCoupons(@byf DiscountDetailParam param);
}

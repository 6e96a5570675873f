/*
 * Retrofit declaration for fetching one page of coupons. Gson serializes CouponListParam as the
 * POST body, and the reply arrives as a single ApiResponse through an Observable.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CouponService {

    class CouponListParam {
        @SerializedName("page")
        private int page;

        @SerializedName("pageSize")
        private int pageSize = 20;

        @SerializedName("couponStatusList")
        private String  couponStatusList;

        @SerializedName("expireTypeList")
        private String  expireTypeList;

        public CouponListParam(int page, String  couponStatusList, String  expireTypeList) {
            this.page = page;
            this.couponStatusList = couponStatusList;
            this.expireTypeList = expireTypeList;
        }
    }

    /**
     * With the leading slash, Retrofit resolves this path from the host root and drops any path in
     * the base URL.
     */
    @POST("/coupon/get-list")
    Observable<ApiResponse<CouponListResponse>> getCouponList(@Body CouponListParam param);

}

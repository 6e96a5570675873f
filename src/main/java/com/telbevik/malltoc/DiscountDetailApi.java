/*
 * Retrofit endpoint that POSTs a DiscountDetailParam body to /promotion/go-use and returns the
 * wrapped paged goods list as an Observable.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface DiscountDetailApi {
    @POST(value = "/promotion/go-use")
    Observable<ApiResponse<PagedResponse<GoodsItem>>> fetchUsableCoupons(@Body DiscountDetailParam param);
}

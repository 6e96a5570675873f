/*
 * Retrofit endpoint that posts a DishListRequest and emits the dish list response envelope.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface DishApi {

    /**
     * 商品列表
     */
    @POST("/dish/get-dishes-list-by-ssu-id")
    Observable<ApiResponse<DishListResponse>> getDishList(@Body DishListRequest request);

}

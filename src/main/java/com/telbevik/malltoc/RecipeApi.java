/*
 * Retrofit endpoints for recipe data. Each call posts a JSON body and returns an RxJava Observable
 * wrapping an ApiResponse.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface RecipeApi {

    @POST(value = "auth/get-mp-share-info")
    Observable<ApiResponse<ShareData>> getMpShareInfo(@Body ShareInfoRequest request);

    @POST(value = "/dish/get-dishes-detail-by-id")
    Observable<ApiResponse<DishDetail>> getDishDetail(@Body DishDetailRequest request);
}

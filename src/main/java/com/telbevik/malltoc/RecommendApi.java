/*
 * Retrofit service that posts a GoodsListRequest body to the similar-goods endpoint and emits the
 * wrapped SimilarGoodsResponse.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface RecommendApi {

    //相似商品
    @POST(value = "/recommend/get-similar")
    Observable<ApiResponse<SimilarGoodsResponse>> getSimilar(@Body GoodsListRequest request);
}

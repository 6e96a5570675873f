/*
 * Retrofit POST endpoint that sends a PagedRequest body and returns one page of recommended goods.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface RecommendListApi {

    @POST(value = "/recommend/get-list")
    Observable<ApiResponse<RecommendResponse>> fetchRecommend(@Body PagedRequest pagedRequest);

}

/*
 * Retrofit endpoint that posts an order item key as the request body and returns the progress
 * nodes wrapped in ApiResponse.
 */
package com.telbevik.malltoc;

import java.util.List;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AfterSalesService {
    @POST("/afs/return-progress")
    Observable<ApiResponse<List<AfterSalesProgressNode>>> fetchProgress(@Body OrderItemKey key);
}

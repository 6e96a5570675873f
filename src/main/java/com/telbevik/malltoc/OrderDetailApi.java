/*
 * Retrofit endpoints for order detail, cancel and trace, each a POST with a request body returning
 * an RxJava Observable of the wrapped reply.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

/**
 * Order相关接口
 */

public interface OrderDetailApi {
    @POST("order/detail")
    Observable<ApiResponse<OrderDetailResponse>> getOrderDetail(@Body OrderDetailRequest body);

    @POST("order/cancel")
    Observable<ApiResponse<CancelOrderResponse>> cancelOrder(@Body OrderRequest body);

    @POST("order/get-trace-info")
    Observable<ApiResponse<OrderTraceResponse>> getOrderTrace(@Body OrderRequest body);
}

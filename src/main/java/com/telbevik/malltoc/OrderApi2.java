package com.telbevik.malltoc;

/**
 * Order相关接口
 */

public interface OrderApi2 {
    /**
     * Each call posts its request object as the body; results come wrapped in ApiResponse.
     */
    @Post("order/detail")
    Observable<ApiResponse<OrderDetailResponse>> getOrderDetail(@Body OrderDetailRequest body);

    @Post("order/cancel")
    Observable<ApiResponse<CancelOrderResponse>> cancelOrder(@Body OrderRequest body);

    @Post("order/get-trace-info")
    Observable<ApiResponse<OrderTraceResponse>> getOrderTrace(@Body OrderRequest body);
}

package com.telbevik.malltoc;

import java.util.List;

/**
 * Retrofit endpoints. Paths without a leading slash resolve against the base URL's path.
 */
public interface TradeApi {
    /**
     * 获取结算详情
     */
    @POST("trade/info")
    bjx<ApiResponse<TradeInfoResponse>> getTradeInfo();

    /**
     * 获取结算支付方式
     */
    @POST("order/get-pay-channel")
    bjx<ApiResponse<List<PayChannelItem>>> getPayChannels(@Body GetPayChannelParams params);

    /**
     * 获取结算优惠券
     */
    @POST("trade/coupons")
    bjx<ApiResponse<CouponResponse>> getCoupons(@Body SettlementCouponsParams params);

    /**
     * 生成支付参数
     */
    @POST("order/get-pay-params")
    bjx<ApiResponse<PayParams>> getPayParams(@Body SettlementPayParams params);

    /**
     * Returns the same response type as getTradeInfo, so callers can handle both alike.
     */
    @POST("trade/refresh")
    bjx<ApiResponse<TradeInfoResponse>> refreshTrade(@Body RefreshTradeParams refreshTradeRequest);


    /**
     * 提交结算
     */
    @POST("trade/submit")
    bjx<ApiResponse<SubmitOrderResponse>> submitTrade(@Body SettlementSubmitOrderParams params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @POST("/trade/getcouponlist")
    bjx<ApiResponse<List<Coupon>>> getCouponList(@Body GetPayChannelParams addressId);

    @POST("order/get-pay-status")
    bjx<ApiResponse<PayStatusResponse>> getPayStatus(@Body SettlementPayParams params);
}

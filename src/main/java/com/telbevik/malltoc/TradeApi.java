/*
 * Declares the Retrofit endpoints for the settlement and payment flow, each a POST that yields an
 * RxJava Observable of an ApiResponse wrapper, and the request goes out only once the Observable
 * is subscribed. getTradeInfo sends no body, and getPayChannels and getCouponList share the
 * GetPayChannelParams body type.
 */
package com.telbevik.malltoc;

import java.util.List;
import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface TradeApi {
    /**
     * 获取结算详情
     */
    @POST("trade/info")
    Observable<ApiResponse<TradeInfoResponse>> getTradeInfo();

    /**
     * 获取结算支付方式
     */
    @POST("order/get-pay-channel")
    Observable<ApiResponse<List<PayChannelItem>>> getPayChannels(@Body GetPayChannelParams params);

    /**
     * 获取结算优惠券
     */
    @POST("trade/coupons")
    Observable<ApiResponse<CouponResponse>> getCoupons(@Body SettlementCouponsParams params);

    /**
     * 生成支付参数
     */
    @POST("order/get-pay-params")
    Observable<ApiResponse<PayParams>> getPayParams(@Body SettlementPayParams params);

    @POST("trade/refresh")
    Observable<ApiResponse<TradeInfoResponse>> refreshTrade(@Body SettlementDetailParams refreshTradeRequest);


    /**
     * 提交结算
     */
    @POST("trade/submit")
    Observable<ApiResponse<SubmitOrderResponse>> submitTrade(@Body SettlementSubmitOrderParams params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path
     * segment of the base URL, unlike the relative paths above.
     */
    @POST("/trade/getcouponlist")
    Observable<ApiResponse<List<Coupon>>> getCouponList(@Body GetPayChannelParams addressId);

    @POST("order/get-pay-status")
    Observable<ApiResponse<PayStatusResponse>> getPayStatus(@Body SettlementPayParams params);
}

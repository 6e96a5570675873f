package com.telbevik.malltoc;

import java.util.List;

/**
 * Each method starts one request and hands its outcome to the callback through ObservableUtil. It
 * implements MallServices to use the shared service fields.
 */
public class SettlementRepository implements MallServices {

    void requestSettlementInfo(Callback2<ApiResponse<TradeInfoResponse>> callback) {
        ObservableUtil.subscribe(settlementService.getTradeInfo(), callback);
    }

    void requestSettlementDetail(SettlementDetailParams params, Callback2<ApiResponse<TradeInfoResponse>> callback) {
        ObservableUtil.subscribe(settlementService.refreshTrade(params), callback);
    }

    void requestSubmitOrder(SettlementSubmitOrderParams params, Callback2<ApiResponse<SubmitOrderResponse>> callback) {
        ObservableUtil.subscribe(settlementService.submitTrade(params), callback);
    }

    public void requestPayInfo(SettlementPayParams params, Callback2<ApiResponse<PayParams>> callback) {
        ObservableUtil.subscribe(settlementService.getPayParams(params), callback);
    }

    public void requestPayStatus(SettlementPayParams params, Callback2<ApiResponse<PayStatusResponse>> callback) {
        ObservableUtil.subscribe(settlementService.getPayStatus(params), callback);
    }

    public void requestPayChannel(GetPayChannelParams params, Callback2<ApiResponse<List<PayChannelItem>>> callback) {
        ObservableUtil.subscribe(settlementService.getPayChannels(params), callback);
    }

    /**
     * Fetches the coupon list for an order through getCouponList.
     */
    public void requestPayChannelList(GetPayChannelParams params, Callback2<ApiResponse<List<Coupon>>> callback) {
        ObservableUtil.subscribe(settlementService.getCouponList(params), callback);
    }

    /**
     * The only request that goes to payService rather than settlementService.
     */
    public void requestPayChannelDetail(IconConfig.IconRequest params, Callback2<ApiResponse<IconConfig.IconResponse>> callback) {
        ObservableUtil.subscribe(payService.fetchIcons(params), callback);

    }

}

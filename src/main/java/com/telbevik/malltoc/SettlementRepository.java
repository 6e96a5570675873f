/*
 * Thin wrapper over the trade and icon services from MallServices. Each method makes one API call
 * and hands the resulting observable and the callback to ObservableUtil.subscribe, which decides
 * threading and callback delivery.
 */
package com.telbevik.malltoc;

import java.util.List;

/**
 * Implementing MallServices is what gives direct access to settlementService and payService.
 */
public class SettlementRepository implements MallServices {

    void requestSettlementInfo(RequestCallback<ApiResponse<TradeInfoResponse>> callback) {
        ObservableUtil.subscribe(settlementService.getTradeInfo(), callback);
    }

    void requestSettlementDetail(SettlementDetailParams params, RequestCallback<ApiResponse<TradeInfoResponse>> callback) {
        ObservableUtil.subscribe(settlementService.refreshTrade(params), callback);
    }

    void requestSubmitOrder(SettlementSubmitOrderParams params, RequestCallback<ApiResponse<SubmitOrderResponse>> callback) {
        ObservableUtil.subscribe(settlementService.submitTrade(params), callback);
    }

    public void requestPayInfo(SettlementPayParams params, RequestCallback<ApiResponse<PayParams>> callback) {
        ObservableUtil.subscribe(settlementService.getPayParams(params), callback);
    }

    public void requestPayStatus(SettlementPayParams params, RequestCallback<ApiResponse<PayStatusResponse>> callback) {
        ObservableUtil.subscribe(settlementService.getPayStatus(params), callback);
    }

    public void requestPayChannel(GetPayChannelParams params, RequestCallback<ApiResponse<List<PayChannelItem>>> callback) {
        ObservableUtil.subscribe(settlementService.getPayChannels(params), callback);
    }

    /**
     * Despite its name, this requests the coupon list, using the order-id params of the pay
     * channel request.
     */
    public void requestPayChannelList(GetPayChannelParams params, RequestCallback<ApiResponse<List<Coupon>>> callback) {
        ObservableUtil.subscribe(settlementService.getCouponList(params), callback);
    }

    /**
     * Uses the icon service rather than the trade service, so it needs IconConfig to have been
     * created.
     */
    public void requestPayChannelDetail(IconConfig.IconRequest params, RequestCallback<ApiResponse<IconConfig.IconResponse>> callback) {
        ObservableUtil.subscribe(payService.fetchIcons(params), callback);

    }

}

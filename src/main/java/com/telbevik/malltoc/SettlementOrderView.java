/*
 * View contract for the settlement page: trade info on first load, refreshed trade details, and
 * the result of submitting an order.
 */
package com.telbevik.malltoc;

public interface SettlementOrderView extends BaseView {
    public void showSettlementInfo(ApiResponse<TradeInfoResponse> tradeInfoApiResponse);

    public void showSettlementResult(ApiResponse<TradeInfoResponse> tradeInfoApiResponse);

    public void showSubmitOrderResult(ApiResponse<SubmitOrderResponse> submitOrderResponseApiResponse);
}

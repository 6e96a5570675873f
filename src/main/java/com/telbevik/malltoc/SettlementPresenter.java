/*
 * Drives the settlement order screen through three requests on a SettlementRepository: the initial
 * trade info, a refresh with detail params, and order submission. Each request shows loading
 * first, then hides it and passes either the reply or the error to the view.
 */
package com.telbevik.malltoc;

import android.content.Context;

public final class SettlementPresenter {

    private final Context context;
    private final SettlementOrderView view;

    private SettlementRepository repository;

    public SettlementPresenter(Context context, SettlementOrderView view) {
        this.context = context;
        this.view = view;
        this.repository = new SettlementRepository();
    }

    public final void loadSettlement() {
        // The view is final, so these checks only matter when the presenter was built with a null
        // view; requests then still run but nothing is shown.
        if (view != null) {
            view.showLoading();
        }
        repository.requestSettlementInfo(new RequestCallback<ApiResponse<TradeInfoResponse>>() {
            @Override
            public void onSuccess(ApiResponse<TradeInfoResponse> t) {
                if (view != null) {
                    view.hideLoading();
                    // The whole ApiResponse reaches the view, which reads its fields itself.
                    view.showSettlementInfo(t);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(t);
                }
            }

        });
    }

    public final void loadSettlementDetail(SettlementDetailParams params) {
        if (view != null) {
            view.showLoading();
        }
        repository.requestSettlementDetail(params, new RequestCallback<ApiResponse<TradeInfoResponse>>() {
            @Override
            public void onSuccess(ApiResponse<TradeInfoResponse> t) {
                if (view != null) {
                    view.hideLoading();
                    // Refresh results go to showSettlementResult rather than showSettlementInfo,
                    // so the view can tell a refresh from the first load.
                    view.showSettlementResult(t);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(t);
                }
            }

        });
    }

    public final void submitSettlementOrder(SettlementSubmitOrderParams params) {
        if (view != null) {
            view.showLoading();
        }
        repository.requestSubmitOrder(params, new RequestCallback<ApiResponse<SubmitOrderResponse>>() {
            @Override
            public void onSuccess(ApiResponse<SubmitOrderResponse> t) {
                if (view != null) {
                    view.hideLoading();
                    view.showSubmitOrderResult(t);
                }
            }

            @Override
            public void onError(Throwable t) {
                // Load, refresh and submit errors all go to the same showError.
                if (view != null) {
                    view.hideLoading();
                    view.showError(t);
                }
            }

        });

    }
}

/*
 * Wraps OrderDetailApi calls for order detail, order cancel and order trace, turning each
 * ApiResponse into calls on a simpler callback interface. Each method subscribes through
 * ObservableUtil. A well-formed response goes to the success callback, and anything else goes to
 * the failure callback, including transport errors, which are logged.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;

public class OrderRemoteLoader {
    private OrderDetailApi service;

    public OrderRemoteLoader() {
        service = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(OrderDetailApi.class);
    }

    public void loadDetail(OrderDetailRequest request, OrderDetailCallback callback) {
        ObservableUtil.subscribe(service.getOrderDetail(request), new RequestCallback<ApiResponse<OrderDetailResponse>>() {
            @Override
            public void onSuccess(ApiResponse<OrderDetailResponse> response) {
                // Success needs the response, its data and the order info all present; any gap
                // becomes an error.
                if (response == null || response.getData() == null || response.getData().getOrderInfo() == null) {
                    // The server's error message is passed on when present and non-empty,
                    // otherwise an empty string.
                    callback.onDetailError(response != null && response.getError() != null && !TextUtils.isEmpty(response.getError().getMsg()) ?
                            response.getError().getMsg() : "");
                    return;
                }
                callback.onDetailLoaded(response.getData().getOrderInfo());
            }

            @Override
            public void onError(Throwable throwable) {
                AppLogger.logException(throwable);
                callback.onDetailError("");
            }
        });
    }

    public void loadStatus(OrderRequest request, PayStateCallback callback) {
        // Sends the cancel-order call; ret 1 with data reports the data's message as success.
        ObservableUtil.subscribe(service.cancelOrder(request), new RequestCallback<ApiResponse<CancelOrderResponse>>() {
            @Override
            public void onSuccess(ApiResponse<CancelOrderResponse> response) {
                if (response != null && response.getRet() == 1 && response.getData() != null) {
                    callback.onStateSuccess(response.getData().getMsg());
                } else if (response != null && response.getRet() == 0 && response.getError() != null) {
                    callback.onStateFailure(response.getError().getMsg());
                } else {
                    callback.onStateFailure(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                AppLogger.logException(throwable);
                callback.onStateFailure(null);
            }
        });
    }

    public void loadLogistics(OrderRequest request, LogisticsCallback callback) {
        ObservableUtil.subscribe(service.getOrderTrace(request), new RequestCallback<ApiResponse<OrderTraceResponse>>() {
            @Override
            public void onSuccess(ApiResponse<OrderTraceResponse> response) {
                // Same ret rules as loadStatus, except success also needs a non-null trace list; a
                // failure message may be null here, unlike the empty string from loadDetail.
                if (response != null && response.getRet() == 1 && response.getData() != null && response.getData().getOrderTrace() != null) {
                    callback.onLoaded(response.getData().getOrderTrace());
                } else if (response != null && response.getRet() == 0 && response.getError() != null) {
                    callback.onError(response.getError().getMsg());
                } else {
                    callback.onError(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                AppLogger.logException(throwable);
                callback.onError(null);
            }
        });
    }
}

/*
 * Shared entry point for order detail screens. It forwards detail, cancel and trace requests to an
 * OrderRemoteLoader, fetches icon config, and owns the single payment countdown timer. init must
 * run before the loader-backed methods, since loader stays null until then.
 */
package com.telbevik.malltoc;

public class OrderService {
    private static OrderService instance;
    private CountDownTimer countDownTimer;
    private OrderRemoteLoader loader;
    private IconConfig orderApi;

    private OrderService() {}

    public static OrderService getInstance() {
        if (instance == null) {
            synchronized (OrderService.class) {
                if (instance == null) {
                    instance = new OrderService();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the loader only once, so repeated calls keep it and return the same instance for
     * chaining.
     */
    public OrderService init() {
        if (loader == null) {
            loader = new OrderRemoteLoader();
        }
        return this;
    }

    public void loadDetail(OrderDetailRequest request, OrderDetailCallback callback) {
        loader.loadDetail(request, callback);
    }

    public void startCountdown(String date, Long time, CountDownListener listener) {
        // Cancels any running timer first so only one countdown exists; a new call from another
        // order's holder replaces the old one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(1000, time);
        countDownTimer.startCountDown(date, 1, 0, listener);
    }
    public void loadStatus(OrderRequest request, PayStateCallback callback) {
        loader.loadStatus(request, callback);
    }

    public void loadLogistics(OrderRequest request, LogisticsCallback callback) {
        loader.loadLogistics(request, callback);
    }

    public void fetchOrder(IconConfig.IconRequest request,RequestCallback<ApiResponse<IconConfig.IconResponse>> response){
        if(orderApi==null){
            orderApi = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(IconConfig.class);
        }
        ObservableUtil.subscribe(orderApi.fetchIcons(request),response);
    }

    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Also clears OrderFlags.enabled, which lets OrderActionHolder show the cancel dialog
        // again.
        OrderFlags. enabled = false;
    }
}

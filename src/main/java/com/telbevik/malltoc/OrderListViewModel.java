/*
 * Loads one status's orders in pages of 20 and turns each order into an OrderItem row in items.
 * reload resets to page 1, clears the rows and calls loadPage. The response first passes
 * updatePagination, which stores the next page and hasMore, and is then mapped to rows and
 * appended. retryAction fetches further pages through the same loadPage. Row buttons route through
 * onActionClick to pay, call delivery, buy again, cancel or evaluation screens. Payment results
 * arrive over LiveDataBus and are matched to the latest tapped order through the payOrderId and
 * payChannel fields.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.Observer;
import com.telbevik.malltoc.ui.common.mvvm.recyclerview.LoadMoreRecyclerView;

public class OrderListViewModel extends BaseViewModel {
    public ObservableArrayList<ItemConfig> items = new ObservableArrayList<>();
    public ObservableArrayList<ItemConfig> headers = new ObservableArrayList<>();
    public ObservableArrayList<ItemConfig> emptyViews = new ObservableArrayList<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    private String orderStatus;
    /**
     * The page number to request next. It is reset to 1 by reload and after a cancel, and advanced
     * by updatePagination.
     */
    private int page = 1;
    private OrderApi orderApi = ServiceLocator.get(NetManagerApi.class).getService(OrderApi.class);
    private CartApi buyAgainApi = ServiceLocator.get(NetManagerApi.class).getService(CartApi.class);
    private PayChannelPopup payDialog;
    /**
     * Held weakly so the view model does not keep the activity alive. It is compared by identity
     * to decide whether the bus observer must be registered again.
     */
    private WeakReference<LifecycleOwner> payObserverOwner;
    private String payOrderId;
    private AtomicInteger payChannel;

    /**
     * State shown by the load-more footer of the recycler view.
     */
    public ObservableInt state = new ObservableInt(LoadMoreRecyclerView.STATE_SUCCEED);
    private boolean hasMore = false;
    /**
     * With more pages, this sets STATE_LOADING and loads the next page without the dialog; otherwise it
     * sets STATE_NO_MORE.
     */
    public LoadMoreTrigger retryAction = new LoadMoreTrigger<>(this::updateEmptyState);
    /**
     * Header mode adds an evaluation header and keeps an empty-list row ready in emptyViews.
     */
    private final boolean withHeader;
    public final PresenterContract.Presenter loader;


    public OrderListViewModel(String status) {
        this(status, false);
    }

    private void updateEmptyState() {
        if(hasMore){
            state.set(LoadMoreRecyclerView.STATE_LOADING);
            loadPage(false);
        } else{
            state.set(LoadMoreRecyclerView.STATE_NO_MORE);
        }
    }

    public OrderListViewModel(String status, boolean withHeader) {
        this.withHeader = withHeader;
        if (withHeader) {
            headers.add(new EvaluateHeaderItem());
            emptyViews.add(new FooterEvaluateItem());
        }
        this.orderStatus = status;

        loader = new PresenterContract.DefaultPresenter(new PresenterContract.SuccessInterceptor() {
            @Override
            public boolean intercept(Object result) {
                // Traced: any page after the first, or header mode, yields true. On a first page
                // without header, a non-null, non-empty order list yields true, and an empty or
                // null list, or a result that is not an OrderListPage, yields false.
                if (page > 1 || withHeader) {
                    return true;
                }
                if (result instanceof OrderListPage) {
                    List<OrderInfo> orderInfos = ((OrderListPage) result).getOrderList();
                    return orderInfos != null && orderInfos.size() > 0;
                }
                return false;
            }
        }, new PresenterContract.ErrorInterceptor() {
            @Override
            public boolean intercept2(Throwable t, PresenterContract.Presenter loader, PresenterContract.StateView view) {
                // page holds the next page, so it exceeds 1 only after a response reported more
                // pages. For example, page 1 of 3 sets page to 2.
                return page > 1;
            }
        });
    }

    public void reload(boolean showIndicator) {
        // Items are cleared before the request, so the list empties at once rather than when the
        // response arrives.
        page = 1;
        items.clear();
        loadPage(showIndicator);
    }

    @SuppressLint("CheckResult")
    private void loadPage(boolean showDlg) {
        if (showDlg) {
            loading.setValue(true);
        }
        // Requests the current page at 20 orders per page. Pagination and row mapping run on the
        // io scheduler, and appendItems runs on the main thread. On error only the loading flag is
        // cleared.
        orderApi.listOrders(new OrderApi.OrderListRequest(orderStatus, page, 20))
                .compose(new ResponseTransformer<>(loader))
                .subscribeOn(Schedulers.io())
                .doOnNext(this::updatePagination)
                .map(this::toItemViewModels)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(t ->this.loading.setValue(false))
                .subscribe(this::appendItems);
    }

    /**
     * Worked example: page 2 of 3 sets page to 3 with hasMore true. Page 3 of 3 leaves page
     * unchanged with hasMore false, so a later retryAction only sets STATE_NO_MORE.
     */
    private void updatePagination(OrderListPage listPage) {
        int pageNo = listPage.getPage();
        if (pageNo < listPage.getTotalPage()) {
            page = pageNo + 1;
            hasMore = true;
        } else {
            hasMore = false;
        }
        loading.setValue(false);
    }


    private List toItemViewModels(OrderListPage listPage) {
        List<OrderInfo> orderInfos = listPage.getOrderList();
        List<ItemConfig> targetList = new LinkedList<>();

        // A null order list yields an empty list rather than null, so appendItems still reaches
        // its header-mode empty handling.
        if (orderInfos != null) {
            for (OrderInfo orderInfo : orderInfos) {
                targetList.add(toItemViewModel(orderInfo));
            }
        }
        return targetList;
    }

    /**
     * A null list is ignored. In header mode on the last page, an empty result gets the single
     * empty-view row. emptyViews.get(0) exists only in header mode, which this branch requires.
     * STATE_NO_MORE is set either way.
     */
    private void appendItems(List targetList) {
        if (targetList != null) {
            state.set(LoadMoreRecyclerView.STATE_SUCCEED);
            items.addAll(targetList);
            if (withHeader && !hasMore) {
                if(items.size() == 0){
                    items.add(emptyViews.get(0));
                }
                state.set(LoadMoreRecyclerView.STATE_NO_MORE);
            }
        }
    }

    /**
     * Runs inside map on the io scheduler, so every field is set with postValue, which delivers
     * later on the main thread. Example: total price 12.5 gives "¥12.5", and ssuNum 3 gives
     * "共3件商品".
     */
    private OrderItem toItemViewModel(OrderInfo orderInfo) {
        String orderId = orderInfo.getOrderId();
        OrderItem item = new OrderItem(orderId);
        item.status.postValue(orderInfo.getTimeColumn());
        item.shopName.postValue(orderInfo.getOrderStatusName());
        item.orderTime.postValue(orderInfo.getOrderStatusColor());
        item.price.postValue(String.format("¥%s", orderInfo.getTotalPrice()));
        item.itemCount.postValue("共" + orderInfo.getSsuNum() + "件商品");
        List<String> products = new LinkedList<>();
        // Requires the image list, components and button list to be non-null.
        for (ProductImage image : orderInfo.getSsuImages()) {
            products.add(image.getUrl());
        }
        item.products.postValue(products);

        List<View.OnClickListener> listeners = new LinkedList<>();

        // Each listener captures its own button, along with this order's id and info.
        for (OrderInfo.OrderComponents.ActionButton button : orderInfo.getComponents().getButtons()) {
            listeners.add(v -> onActionClick(button, orderId, orderInfo, v));
        }

        item.actions.postValue(orderInfo.getComponents().getButtons());
        item.actionListeners.postValue(listeners);
        return item;
    }

    private void onActionClick(OrderInfo.OrderComponents.ActionButton button, String orderId, OrderInfo orderInfo, View v) {
        // Requires the tapped view's context to be an Activity. Button ids not listed below do
        // nothing.
        Activity activity = (Activity) v.getContext();
        switch (button.getId()) {
            case "btn_pay":
                Analytics.view(v)
                        .setTag("在全部订单点击去支付")
                        .setParams(new AnalysisParams().put("order_id", orderId ))
                        .send();
                // Starts at channel 1 and is overwritten by onPaySelected. The same object is
                // exposed to the bus observer through payChannel, so the result page sees the
                // channel actually chosen.
                AtomicInteger selectedChannel = new AtomicInteger(1);
                payDialog = new PayChannelPopup(activity, activity, orderId, payChannelId -> {
                    onPaySelected(activity, orderId, selectedChannel, payChannelId);
                });
                payDialog.setOnDismissListener(this::onPayDialogDismissed);
                if (payDialog.isShowing()){
                    payDialog.dismiss();
                } else {
                    payDialog.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
                }
                // One observer is registered per activity, with the activity as owner. A pay event
                // reloads the list and opens the result page for the latest tapped order.
                payOrderId = orderId;
                payChannel = selectedChannel;
                if (payObserverOwner == null || payObserverOwner.get() != activity) {
                    payObserverOwner = new WeakReference<>((LifecycleOwner) activity);
                    // The observer reads the payOrderId and payChannel fields when the event
                    // fires, not values captured at registration.
                    LiveDataBus.getInstance().observe2((LifecycleOwner) activity, "Bo00oOBo00Oo00oO", (Observer<PayEvent>) payEvent -> {
                        onPayResult(activity, payOrderId, payChannel, payEvent);
                    });
                }
                break;
            case "btn_call_delivery":
                OrderInfo.TrackingInfo trackingInfo = orderInfo.getTrackingInfo();
                if (trackingInfo != null) {
                    ViewHelper.dial(activity, trackingInfo.getDeliveryPhone());
                }
                break;
            case "btn_buy":
                Analytics.view(v)
                        .setTag("在全部订单点击再来一单")
                        .setParams(new AnalysisParams().put("order_id", orderId ))
                        .send();
                // The fragment's loading observer shows the dialog. doFinally clears it on success
                // or error, and uses postValue because it runs before observeOn switches threads.
                loading.postValue(true);
                ResponseErrorHandler.handleResponse(buyAgainApi.buyAgain(new CartRequestParam.OrderCancelParam(orderId)))
                        .doFinally(this::stopLoading)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> openCart(activity, response));
                break;
            case "btn_cancel": {
                // Only the red button has a listener. The other button just closes the dialog
                // without action.
                DialogBuilder.with(activity)
                        .add(TextStyles.createTitleStyle().setText("您确定要取消该订单吗?"))
                        .add(TextStyles.createDarkTextStyle().setText("我再想想"))
                        .add(TextStyles.createRedPriceStyle().setText("取消订单")
                                .setOnClickListener((dialog, which) -> this.cancelOrder(orderId, activity, dialog, which))).show();


                break;
            }
            case "btn_evaluated":
                Router.build(activity, "mall2c:///mineEvaluate").withParam("orderId", orderInfo.getOrderId()).navigate();
                break;
            case "btn_unevaluate":
                Router.build(activity, "mall2c:///startEvaluate").withParam("orderId", orderInfo.getOrderId()).navigate();
                break;
        }
    }


    private void cancelOrder(String orderId, Activity activity, DialogInterface dialog, int which) {
        loading.postValue(true);
        ResponseErrorHandler.handleResponse(orderApi.cancelOrder(new OrderApi.CancelOrderRequest(orderId)))
                .doFinally(this::hideLoading)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCancelSuccess(activity, response));
    }

    private void hideLoading() {
        loading.postValue(false);
    }

    /**
     * Reads the server message from the response data as an ErrorMessage, shows it, then restarts
     * from page 1 with the dialog, the same steps as reload(true).
     */
    private void onCancelSuccess(Activity activity, ApiResponse response) {
        //取消成功
        ToastUtils.show(activity, ((ErrorMessage) response.getData()).getMsg());
        page = 1;
        items.clear();
        loadPage(true);
    }

    private void onPaySelected(Activity activity, String orderId, AtomicInteger selectedChannel, int payChannelId) {
        // A positive channel id starts payment and records the channel for the result page, so
        // choosing 2 pays through channel 2 and stores 2. Zero or a negative value reloads the
        // list instead.
        if (payChannelId > 0) {
            PayManager.getInstance().pay(activity, new SettlementPayParams(payChannelId, orderId));
            selectedChannel.set(payChannelId);
        }else{
            reload(true);
        }
    }

    private void onPayDialogDismissed() {
        // Drops the popup reference once it closes, so a later pay tap builds a new one.
        payDialog = null;
    }



    private void onPayResult(Activity activity, String orderId, AtomicInteger selectedChannel, PayEvent payEvent) {
        // A null event is ignored. Otherwise the list reloads and the result page receives the
        // order id, the event's int value and the selected channel.
        if (payEvent != null) {
            reload(true);
            Router.build(activity, "mall2c:///payResult").withParam("PayResultExtra", new PayResultExtra(orderId, payEvent.getValue().intValue(), selectedChannel.get())).navigate();
        }
    }

    private void stopLoading() {
        loading.postValue(false);
    }

    /**
     * The response content is not used. Success alone opens the cart route.
     */
    private static void openCart(Activity activity, ApiResponse response) {
        Router.open(activity, "mall2c:///CART");
    }

}

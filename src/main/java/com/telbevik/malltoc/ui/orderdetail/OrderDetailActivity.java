/*
 * Shows one order's detail and runs the actions its sections trigger: cancel, pay, buy again and a
 * reload. onCreate wires retry and then, only when the "orderdetail" extra is present, gets the
 * order service, subscribes to the app event bus and two LiveDataBus channels, starts the first
 * load and fetches the invite icon. loadOrderDetail passes this activity as the
 * OrderDetailCallback, and onDetailLoaded rebuilds four section holders from scratch on each
 * response. Section actions arrive in onEvent. Payment goes from the channel popup to
 * onPayChannelSelect and then PayManager, and the pay result event opens the result page and
 * closes this one. onDestroy unsubscribes from the event bus and stops the service's countdown.
 */
package com.telbevik.malltoc.ui.orderdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbevik.malltoc.AfterSaleSuccessEvent;
import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.AnalysisParams;
import com.telbevik.malltoc.ApiResponse;
import com.telbevik.malltoc.AppEventBus;
import com.telbevik.malltoc.AppEventListener;
import com.telbevik.malltoc.CartApi;
import com.telbevik.malltoc.CartRequestParam;
import com.telbevik.malltoc.RequestCallback;
import com.telbevik.malltoc.CmsRouter;
import com.telbevik.malltoc.ConfigHolder;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.IconConfig;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.AppLogger;
import com.telbevik.malltoc.LogisticsHolder;
import com.telbevik.malltoc.LogisticsParam;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.telbevik.malltoc.NetManagerApi;
import com.telbevik.malltoc.OrderDetailCallback;
import com.telbevik.malltoc.OrderDetailRequest;
import com.telbevik.malltoc.OrderDetailResponse;
import com.telbevik.malltoc.OrderFlags;
import com.telbevik.malltoc.OrderGoodsHolder;
import com.telbevik.malltoc.OrderIdHolder;
import com.telbevik.malltoc.OrderInfoHolder;
import com.telbevik.malltoc.OrderRequest;
import com.telbevik.malltoc.OrderService;
import com.telbevik.malltoc.OrderTitleHolder;
import com.telbevik.malltoc.PayChannelPopup;
import com.telbevik.malltoc.PayEvent;
import com.telbevik.malltoc.PayManager;
import com.telbevik.malltoc.PayResultExtra;
import com.telbevik.malltoc.PayStateCallback;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ResponseErrorHandler;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.SelectionState;
import com.telbevik.malltoc.ServiceConfig;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.SettlementPayParams;
import com.telbevik.malltoc.ToastUtils;
import com.telbevik.malltoc.ViewHelper;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;

/**
 * 订单详情页面
 */
@AnalysisPageInfo(pageId = 692, pageUrl = "http://shop.example/order_detail")
public class OrderDetailActivity extends DoubleBackExitActivity implements OrderDetailCallback, PayStateCallback, AppEventListener, PayChannelPopup.OnPayChannelSelectListener {
    /**
     * ui
     */
    private ViewGroup contentContainer; // 内容布局
    /**
     * Its measured height sets where the pull-to-refresh spinner appears.
     */
    private View titleBar; //标题
    private SwipeRefreshLayout refreshLayout;
    private Mall2cExceptionViewGroup exceptionView; //页面状态

    /**
     * 四个板块
     */
    private OrderTitleHolder orderInfoSection; //订单状态
    private OrderGoodsHolder productSection; //商品
    private LogisticsHolder priceSection; //价格
    private OrderInfoHolder actionSection; //订单详情 操作


    /***
     * holder数据model层
     */
    private OrderService requestManager;
    /**
     * Stays null when the extra is missing. When set, it goes into every request, the pay params
     * and the pay result route.
     */
    private String orderId;  // 订单ID
    private ImageView inviteIcon; // 邀请好友icon

    /***
     * 支付
     */
    private int selectedPayChannel = 1;
    /**
     * Null whenever no popup exists. The dismiss listener clears it, so the next togglePayPopup
     * builds a fresh popup.
     */
    private PayChannelPopup payPopup;  // 支付方式

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        exceptionView = (Mall2cExceptionViewGroup) findViewById(R.id.exceptionVG);
        // Retry reloads with the refresh spinner shown, the same as the initial load.
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOrderDetail(true);
            }
        };
        exceptionView.getNetErrorStatus().buttonListener = retryListener;
        exceptionView.getApiErrorStatus().buttonListener = retryListener;

        contentContainer = (ViewGroup) findViewById(R.id.ll_orderDetail_content);
        titleBar = findViewById(R.id.clTitle);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_orderdatail_swiperefresh);
        ViewHelper.setRefreshColors(refreshLayout);
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("orderdetail") != null) {
            // The service is obtained only in this branch, which is why onDestroy checks
            // requestManager for null.
            requestManager = OrderService.getInstance().init();
            LogisticsParam param = (LogisticsParam) getIntent().getExtras().getSerializable("orderdetail");
            if (param != null) {
                orderId = param.getOrderId();
            }
            AppLogger.logError("orderId:" + orderId);
            //AppEventBus接收消息
            AppEventBus.getInstance().register(this);

            //支付结果监听
            LiveDataBus.getInstance().observe2(this, "Bo00oOBo00Oo00oO", (Observer<PayEvent>) (PayEvent payEvent) -> onPayResult(payEvent));

            //刷新数据部分
            refreshLayout.post(() -> refreshTitleOffset());
            // A pull-to-refresh reload passes false because the layout is already showing its own
            // spinner.
            refreshLayout.setOnRefreshListener(() -> onRefresh());
            // The first load shows the spinner through setRefreshingAsync, and it is cleared by
            // onDetailLoaded or onDetailError.
            loadOrderDetail(true);
            //售后申请提交成功
            LiveDataBus.getInstance().observe2(this, "BBo00Oo00oOo00O", (Observer<AfterSaleSuccessEvent>) (AfterSaleSuccessEvent it) -> onRefreshEvent(it));
            //邀请好友部分
            inviteIcon = (ImageView) findViewById(R.id.ivInvite);
            loadIcon();
        }

    }

    private void onPayResult(PayEvent payEvent) {
        // Null events are ignored. Any other event leaves this page after the result page is
        // opened, so Back does not return to an order that may be out of date.
        if (payEvent != null) {
            // The result extra carries the order id, the event's value and the chosen channel. The
            // channel is its initial 1 unless onPayChannelSelect stored another id.
            Router.open(this, "mall2c:///payResult")
                    .param("PayResultExtra", new PayResultExtra(orderId, payEvent.getValue(), selectedPayChannel))
                    .go();
            finish();
        }
    }

    /**
     * 下拉刷新title偏移量
     */
    private void refreshTitleOffset() {
        // This runs through post so that titleBar has been measured, since before layout
        // getHeight() returns 0. With a 120 px title bar the spinner starts at 120 and ends at
        // 170.
        refreshLayout.setProgressViewOffset(false, titleBar.getHeight(), titleBar.getHeight() + 50);
    }

    /**
     * 下拉刷新
     */
    private void onRefresh() {
        loadOrderDetail(false);
    }

    /**
     * 售后成功，刷新数据
     */
    private void onRefreshEvent(AfterSaleSuccessEvent it) {
        // The event's contents are not read, so every after-sale success triggers a full reload
        // with the spinner.
        loadOrderDetail(true);
    }

    //点击事件
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon: {
                //左侧按钮
                finish();
            }
            break;
            case R.id.ivInvite: {
                //邀请好友
                openCustomerService();
            }
            break;
            case R.id.right_icon: {
                //右侧按钮-联系客服
                Analytics.view(v).setTag("在订单详情点击联系客服").setParams(new AnalysisParams().put("order_id", orderId)).send();
                openContactService();
            }
            break;
        }
    }

    /**
     * 加载订单页图标
     */
    private void loadIcon() {
        // The callback ignores errors, so on failure the icon keeps the visibility set by the
        // layout. On success only the first item is used, both for the image and for the click
        // action.
        requestManager.fetchOrder(new IconConfig.IconRequest("mcdj_order_icon"), new RequestCallback<ApiResponse<IconConfig.IconResponse>>() {
            @Override
            public void onSuccess(ApiResponse<IconConfig.IconResponse> iconResponseApiResponse) {
                if (iconResponseApiResponse != null && iconResponseApiResponse.getData() != null && iconResponseApiResponse.getData().getItems() != null
                        && iconResponseApiResponse.getData().getItems().size() > 0) {
                    IconConfig.IconResponse icon = iconResponseApiResponse.getData();
                    // The icon is made visible only when at least one item exists.
                    inviteIcon.setVisibility(View.VISIBLE);
                    Glide.with(inviteIcon)
                            .load(icon.getItems().get(0).getContent())
                            .into(inviteIcon);

                    // This listener replaces any click listener the icon had, so a tap routes
                    // through the item's action and payload.
                    inviteIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CmsRouter.navigate(v.getContext(), icon.getItems().get(0).getAction(), icon.getItems().get(0).getPayload());
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });

    }

    /**
     * 打开客服页面
     */
    private void openCustomerService() {
        Router.open(this, "mall2c:///CUSTOMERSERVICE").go();
    }


    /**
     * 联系客服
     */
    private void openContactService() {
        // A configured action is routed through CmsRouter. When none is configured, the fixed
        // customer-service route is used instead.
        ServiceConfig.Action action = ConfigHolder.config;
        if (action == null) {
            Router.open(this, "mall2c:///CUSTOMERSERVICE").go();
        } else {
            CmsRouter.navigate(this, action.getAction(), action.getPayload());
        }
    }

    /**
     * 将model数据层 展示到View层
     */
    @Override
    public void onDetailLoaded(OrderDetailResponse.OrderInfo orderInfo) {
        // Clearing first makes each response replace the sections rather than append to them. The
        // holders are also recreated, so the fields always point to the latest set.
        contentContainer.removeAllViews();

        //订单状态部分
        orderInfoSection = new OrderTitleHolder(this, contentContainer);
        contentContainer.addView(orderInfoSection.getView());
        // The order id is given to the status holder before bind, so it is available when the
        // order data is applied.
        orderInfoSection.setLogisticsInfo(orderId);
        orderInfoSection.bind(orderInfo);

        //商品部分
        productSection = new OrderGoodsHolder(this, contentContainer);
        contentContainer.addView(productSection.getView());
        productSection.bind(orderInfo);

        //价格部分
        priceSection = new LogisticsHolder(this, contentContainer);
        contentContainer.addView(priceSection.getView());
        priceSection.bind(orderInfo);

        //操作按钮部分
        actionSection = new OrderInfoHolder(this, contentContainer);
        contentContainer.addView(actionSection.getView());
        actionSection.bind(orderInfo);
        // The shared flag is reset to false after every detail response, success or error, and
        // after a failed cancel.
        OrderFlags.enabled = false;
        // The spinner is stopped through the same post path that started it, so a stop cannot run
        // ahead of a queued start.
        setRefreshingAsync(false);
        exceptionView.showContent();
    }

    @Override
    public void onDetailError(String message) {
        OrderFlags.enabled = false;
        setRefreshingAsync(false);
        // The server message is toasted as is, and the API error state offers retry.
        ToastUtils.showToast(this, message);
        exceptionView.showApiError();
    }

    //接收订单消息,回调事件

    @Override
    public void onEvent(OrderIdHolder orderIdHolder) {
        // The event's key picks the action, and unknown keys are ignored. For a cancel, the
        // loading dialog is dismissed by onStateSuccess or onStateFailure. For pay again, the
        // order's goods go back in the cart (cart API, buy again), and the screen is replaced by the cart once a
        // response arrives.
        switch (orderIdHolder.getOrderId()) {
            case "ORDER_DETAIL_CLICK_CANCEL": {
                LoadingUtils.show(this);
                // Passing this as the callback sends the result to onStateSuccess or
                // onStateFailure. Only success reloads the detail.
                requestManager.loadStatus(new OrderRequest(orderId), this);
            }
            break;
            case "ORDER_DETAIL_PAY": {
                // The same event opens a hidden popup or closes a visible one.
                togglePayPopup();
            }
            break;
            case "ORDER_DETAIL_TIME_AGAIN": {
                // The order is reloaded with the spinner shown.
                loadOrderDetail(true);
            }
            break;
            case "ORDER_DETAIL_PAY_AGAIN": {
                LoadingUtils.show(this);
                SelectionState.setBatchMode(true);
                ResponseErrorHandler.handleResponse(
                        ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(CartApi.class)
                                .buyAgain(new CartRequestParam.OrderCancelParam(orderId))
                ).doOnComplete(() -> {
                    // doOnComplete sits before observeOn, so it runs on the thread the response
                    // was emitted on. runOnUiThread moves the dismissal to the main thread, while
                    // the error handler below already runs on the main thread.
                    runOnUiThread(LoadingUtils::dismiss);
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe((response) -> {
                            // The response body is not inspected. Any successful emission replaces
                            // this screen with the cart.
                            navigateToCart(response);
                        }, (throwable) -> {
                            LoadingUtils.dismiss();
                        });
            }
            break;
        }
    }

    /**
     * 请求成功后跳转购物车
     */
    private void navigateToCart(ApiResponse response) {
        //跳转购物车页面
        Router.replace(this, "mall2c:///CART");
    }

    /**
     * 支付方式盒子弹出框
     */
    private void togglePayPopup() {
        // There are three states. With no popup, one is created and shown. With a hidden popup, it
        // is shown again. With a visible popup, it is dismissed, which clears payPopup through the
        // listener.
        if (this.payPopup == null) {
            this.payPopup = new PayChannelPopup(this, this, orderId, this);
            this.payPopup.setOnDismissListener(() -> {
                onPayPopupDismissed();
            });

            // The popup is anchored to the content container at the bottom edge with no offset.
            this.payPopup.showAtLocation(this.contentContainer, Gravity.BOTTOM, 0, 0);

        } else if (!this.payPopup.isShowing()) {
            this.payPopup.showAtLocation(this.contentContainer, Gravity.BOTTOM, 0, 0);
        } else {
            this.payPopup.dismiss();
        }
    }

    private void onPayPopupDismissed() {
        this.payPopup = null;
    }

    @Override
    public void onPayChannelSelect(int channelId) {
        // A positive id is stored and paid with. For example, id 2 goes into SettlementPayParams
        // and later into the pay result extra. Zero or a negative id skips payment and reloads the
        // detail.
        if (channelId > 0) {
            selectedPayChannel = channelId;
            PayManager.getInstance().pay(this, new SettlementPayParams(selectedPayChannel, orderId));
        } else {
            loadOrderDetail(true);
        }
    }


    @Override
    public void onStateSuccess(String string) {
        // A non-empty result string is opened as a route before the loading dialog is dismissed
        // and the detail reloaded.
        if (!TextUtils.isEmpty(string)) {
            ViewHelper.openRoute(string);
        }
        LoadingUtils.dismiss();
        loadOrderDetail(true);
    }

    @Override
    public void onStateFailure(String errMsg) {
        // A failed cancel does not reload the detail, and a toast appears only when there is a
        // message to show.
        LoadingUtils.dismiss();
        OrderFlags.enabled = false;
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showToast(this, errMsg);
        }

    }

    /***
     * 订单请求接口
     * @param isShowLoading 是否显示刷新状态
     */
    private void loadOrderDetail(boolean isShowLoading) {
        // The flag only decides whether this call starts the spinner. The request is always sent,
        // and the callback always clears the spinner.
        if (isShowLoading) {
            setRefreshingAsync(true);
        }
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest(orderId);
        requestManager.loadDetail(orderDetailRequest, this);
    }

    private void setRefreshingAsync(final boolean refreshing) {
        // post queues the change on the view's UI thread after any pending layout pass, so spinner
        // changes are applied in the order they were posted.
        refreshLayout.post(() -> setRefreshing(refreshing));
    }


    private void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().unregister(this);
        // 没有订单参数时 requestManager 未初始化
        if (requestManager != null) {
            requestManager.stopCountdown();
        }
    }
}

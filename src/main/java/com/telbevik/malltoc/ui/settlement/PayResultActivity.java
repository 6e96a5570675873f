/*
 * Shows the outcome of paying for one order and offers the follow-up actions. Order id, status and
 * pay channel come from the PayResultExtra Intent extra, and later status changes come through a
 * LiveDataBus event; either way refreshOrderStatus chooses a hint, may start polling (status 1) or
 * start payment again (status 3), and rebuilds the list via buildItems. Polling asks the server up
 * to four times; once it reports status 1 the page loads coupons and a CMS popup image. The back,
 * home and detail buttons route to order detail, home or a pay-channel popup depending on
 * orderStatus.
 */
package com.telbevik.malltoc.ui.settlement;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.AnalysisEventPage;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.AnalysisParams;
import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.ApiResponse;
import com.telbevik.malltoc.RequestCallback;
import com.telbevik.malltoc.CmsDialog;
import com.telbevik.malltoc.CmsRouter;
import com.telbevik.malltoc.Coupon;
import com.telbevik.malltoc.ReceiveCouponItem;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.GetPayChannelParams;
import com.telbevik.malltoc.IconConfig;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.LogisticsParam;
import androidx.lifecycle.Observer;
import com.telbevik.malltoc.PayChannelPopup;
import com.telbevik.malltoc.PayCouponTitleItem;
import com.telbevik.malltoc.PayEvent;
import com.telbevik.malltoc.PayManager;
import com.telbevik.malltoc.PayMoreItem;
import com.telbevik.malltoc.PayResultExtra;
import com.telbevik.malltoc.PayResultItem;
import com.telbevik.malltoc.PayResultListener;
import com.telbevik.malltoc.PayStatusResponse;
import com.telbevik.malltoc.ExpandListener;
import com.telbevik.malltoc.RecommendSection;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.SettlementPayParams;
import com.telbevik.malltoc.SettlementRepository;
import com.telbevik.malltoc.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付结果页
 */
@AnalysisPageInfo(pageId = 695, pageUrl = "http://shop.example/order_status")
public class PayResultActivity extends DoubleBackExitActivity implements PayResultListener, ExpandListener, PayChannelPopup.OnPayChannelSelectListener {

    /**
     * Sends all three requests on this page: status polling, coupons and popup config.
     */
    private SettlementRepository presenter;
    /**
     * Name given to the recommendation section.
     */
    private final String pageName = getClass().getSimpleName();
    private final ItemAdapter<AdapterItem> adapter = new ItemAdapter<>(null);
    /**
     * Status as handled here: 1 starts polling, 2 only shows the confirming hint, 3 starts payment
     * again; each successful poll answer overwrites it.
     */
    private int orderStatus;
    private String hintText;
    /**
     * The same RecyclerView, used as the anchor for the channel popup and to post delayed poll
     * attempts.
     */
    private View contentView;
    private RecyclerView recyclerView;
    private PayChannelPopup channelPopup;
    private RecommendSection pageHelper;
    /**
     * Null until loadCoupons succeeds; buildItems adds no coupon section while it is null or
     * empty.
     */
    private ArrayList<Coupon> coupons;
    private PayResultItem statusItem; //支付结果item
    private PayMoreItem moreCouponsItem; // 更多优惠券item
    private PayCouponTitleItem couponTitleItem;//优惠券标题item
    /**
     * Channel of the current payment; replaced when another channel is picked in the popup, so
     * later polls and payments use it.
     */
    private int payChannel;
    private String orderId;


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, R.color.color_FF5555, R.color.color_FF5555);
        this.setContentView(R.layout.activity_pay_result);
        // initRecycler must come before refreshOrderStatus, because polling posts on contentView
        // and pageHelper needs the RecyclerView.
        initRecycler();
        parseIntentExtras();
        refreshOrderStatus();
        // Events on this key, observed for this activity's lifecycle, feed a new status into the
        // same path the Intent extra uses.
        LiveDataBus.getInstance().observe2(this, "Bo00oOBo00Oo00oO", (Observer<PayEvent>) event -> onPayEvent(event));
    }

    private void onPayEvent(PayEvent event) {
        if (event != null) {
            // The event value becomes the status, so a value of 3 starts payment again and 1
            // starts polling.
            orderStatus = event.getValue().intValue();
            refreshOrderStatus();
        }
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        contentView = recyclerView;

        pageHelper = new RecommendSection(pageName);
        pageHelper.attach(recyclerView);
        pageHelper.refresh();
    }

    private void parseIntentExtras() {
        presenter = new SettlementRepository();
        PayResultExtra params = getIntent().getParcelableExtra("PayResultExtra");
        // Without the extra the page closes; orderStatus stays 0, which matches no branch in
        // refreshOrderStatus.
        if (params != null) {
            orderId = params.getOrderId();
            orderStatus = params.getPayStatus();
            payChannel = params.getPayChannel();
        } else {
            showToast("参数为空");
            finish();
        }

    }

    private void refreshOrderStatus() {
        // Statuses other than 1, 2 and 3 set no hint, leaving hintText as it was.
        if (orderStatus == 1) {
            startPollingStatus();
            hintText = "订单正在确认中，请稍后查看订单";
        } else if (orderStatus == 2) {
            hintText = "订单正在确认中，请稍后查看订单";
        } else if (orderStatus == 3) {
            hintText = "请在10分钟内完成付款，超时订单会被取消";
            // Starts payment again at once with the stored channel and order id.
            SettlementPayParams params = new SettlementPayParams(payChannel, orderId);
            PayManager.getInstance().pay(this, params);
        }
        // Rebuilt collapsed, with a coupon section only if an earlier load filled coupons.
        List<AdapterItem> items = buildItems(false);
        adapter.updateDataSet(items);
    }

    @Override public void onStart() {
        super.onStart();
        // 设置分析数据
        AnalysisEventPage pageInfo = Analytics.getInstance().getSessionTracker().buildPageEvent(this);
        pageHelper.setPageInfo(pageInfo);
    }

    private List<AdapterItem> buildItems(boolean isExpand) {
        List<AdapterItem> items = new ArrayList<>();
        // statusItem is replaced on every rebuild; the poll callbacks update whichever instance is
        // current at that moment.
        statusItem = new PayResultItem(orderStatus, hintText, this);
        items.add(statusItem);
        if (coupons != null && !coupons.isEmpty()) {
            couponTitleItem = new PayCouponTitleItem(getText(R.string.get_coupons).toString());
            items.add(couponTitleItem);
            int couponSize = coupons.size();
            // More than two coupons: collapsed shows the first two plus a toggle item, expanded
            // shows all. E.g. 5 coupons collapsed gives status, title, 2 coupons and the more
            // item; with 2 or fewer all are shown and no toggle is added.
            if (couponSize > 2) {
                int pSize = isExpand ? coupons.size() : 2;
                for (int i = 0; i < pSize; i++) {
                    ReceiveCouponItem couponItem = new ReceiveCouponItem(coupons.get(i));
                    items.add(couponItem);
                }
                moreCouponsItem = new PayMoreItem(coupons, this, isExpand);
                items.add(moreCouponsItem);
            } else {
                for (int i = 0; i < coupons.size(); i++) {
                    ReceiveCouponItem couponItem = new ReceiveCouponItem(coupons.get(i));
                    items.add(couponItem);
                }
            }
        }
        return items;
    }

    /**
     * 开始轮询订单状态
     */
    private void startPollingStatus() {
        LoadingUtils.show(this);
        // Attempt 0 runs at once; each later attempt is scheduled from the previous failure.
        scheduleStatusCheck(0);
    }

    private void scheduleStatusCheck(final int attemptIndex) {
        // Attempt 1 waits 1000 ms and attempts 2 and 3 wait 3000 ms each, counted from the
        // previous failure.
        if (attemptIndex == 0) {
            queryPayStatus(attemptIndex);
        } else if (attemptIndex == 1) {
            contentView.postDelayed(() -> pollAfterShortDelay(attemptIndex), 1000);
        } else {
            contentView.postDelayed(() -> pollAfterLongDelay(attemptIndex), 3000);
        }
    }

    private void pollAfterShortDelay(int attemptIndex) {
        queryPayStatus(attemptIndex);
    }

    private void pollAfterLongDelay(int attemptIndex) {
        queryPayStatus(attemptIndex);
    }

    private void queryPayStatus(final int attemptIndex) {
        SettlementPayParams params = new SettlementPayParams(payChannel, orderId);
        presenter.requestPayStatus(params, new RequestCallback<ApiResponse<PayStatusResponse>>() {
            @Override public void onSuccess(ApiResponse<PayStatusResponse> response) {
                // Only ret 1 with data counts as an answer; anything else goes to onError to reuse
                // its retry.
                if (response != null && response.getRet() == 1 && response.getData() != null) {
                    orderStatus = response.getData().getPayStatus();
                    // Confirmed: stops the loading dialog, shows the server message, then loads
                    // coupons and the popup image.
                    if (orderStatus == 1) {
                        LoadingUtils.dismiss();
                        hintText = response.getData().getMsg();
                        statusItem.setStatus(1);
                        statusItem.setDescription(response.getData().getMsg());
                        adapter.notifyDataSetChanged();
                        loadCoupons(orderId);
                        showOrderPopup();
                    } else {
                        onError(null);
                    }
                } else {
                    onError(null);
                }
            }

            @Override public void onError(Throwable error) {
                // Four queries in all (attempts 0 to 3); after the fourth fails the item shows
                // status 4 with the confirming text, while orderStatus is not changed here.
                int i = attemptIndex + 1;
                if (i < 4) {
                    scheduleStatusCheck(i);
                } else {
                    // loading消失, 提示订单确认中
                    LoadingUtils.dismiss();
                    statusItem.setStatus(4);
                    statusItem.setDescription("订单正在确认中，请稍后查看订单");
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void loadCoupons(String orderId) {
        GetPayChannelParams params = new GetPayChannelParams(orderId);
        presenter.requestPayChannelList(params, new RequestCallback<ApiResponse<List<Coupon>>>() {
            @Override public void onSuccess(ApiResponse<List<Coupon>> response) {
                if (response != null && response.getData() != null) {
                    // Replaces the coupon list and rebuilds collapsed; a failed request leaves the
                    // current list as it is.
                    coupons = (ArrayList<Coupon>) response.getData();
                    List<AdapterItem> items = buildItems(false);
                    adapter.updateDataSet(items);
                }
            }

            @Override public void onError(Throwable error) {
            }
        });
    }

    private void showOrderPopup() {
        IconConfig.IconRequest request = new IconConfig.IconRequest("mcdj_order_popup");
        presenter.requestPayChannelDetail(request, new RequestCallback<ApiResponse<IconConfig.IconResponse>>() {
            @Override
            public void onSuccess(ApiResponse<IconConfig.IconResponse> response) {
                if (response != null && response.getData() != null && response.getData().getItems() != null
                    && response.getData().getItems().size() > 0) {
                    IconConfig.IconResponse iconResponse = response.getData();
                    // Width is fixed at 250; height defaults to 300 and follows the image ratio
                    // when a width is given. E.g. a 500x600 image gives 250*600/500 = 300, a
                    // 1000x400 image gives 100; integer division drops fractions.
                    int height = 300;
                    int width = 250;
                    if (iconResponse.getItems().get(0).getWidth() > 0) {
                        //高度不固定, 根据宽度250计算高度
                        height = width * iconResponse.getItems().get(0).getHeight() / iconResponse.getItems().get(0).getWidth();
                    }
                    CmsDialog dialog = new CmsDialog(PayResultActivity.this);
                    dialog.build().setImageSize(width, height)
                            .loadImage(iconResponse.getItems().get(0).getContent())
                            .setOnImageClickListener((view) -> {
                                // A click opens the route from the first item's action and
                                // payload.
                                CmsRouter.navigate(view.getContext(), iconResponse.getItems().get(0).getAction(), iconResponse.getItems().get(0).getPayload());
                            }).show();
                }
            }

            @Override public void onError(Throwable error) {
            }
        });
    }

    private void toggleChannelPopup() {
        // First call creates and shows the popup, a hidden one is shown again, a visible one is
        // dismissed; the dismiss listener clears the field, so the next call builds a fresh popup.
        if (channelPopup == null) {
            channelPopup = new PayChannelPopup(this, this, orderId, this);
            channelPopup.setOnDismissListener(() -> onPopupDismissed());
            channelPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } else if (!channelPopup.isShowing()) {
            channelPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } else {
            channelPopup.dismiss();
        }
    }


    private void onPopupDismissed() {
        channelPopup = null;
    }


    @Override public void onPayChannelSelect(int channnel) {
        // A positive channel repeats payment with it; zero or below opens order detail without
        // closing this page.
        if (channnel > 0) {
            // 重新发新支付请求
            payChannel = channnel;
            SettlementPayParams params = new SettlementPayParams(payChannel, orderId);
            PayManager.getInstance().pay(this, params);
        } else {
            // 查看订单详情
            Router.build(this, "mall2c:///orderdetail").withParam("orderdetail", new LogisticsParam(orderId)).navigate();
        }
    }

    @Override public void onLeftClick(View view) {
        // 在支付中点击返回, 返回订单详情页面
        if (orderStatus == 1 || orderStatus == 2) {
            Router.build(this, "mall2c:///orderdetail").withParam("orderdetail", new LogisticsParam(orderId)).navigate();
            finish();
        } else {
            Analytics.view(view).setTag("在支付状态点击返回首页").setParams(new AnalysisParams().put("order_id", orderId)).send();
            // 回到首页
            Router.open(this, "mall2c:///HOME");
        }
    }

    @Override public void onHomeClick() {
        // Here statuses 2 and 3 go to order detail and close this page; others open home.
        if (orderStatus == 2 || orderStatus == 3) {
            Router.build(this, "mall2c:///orderdetail").withParam("orderdetail", new LogisticsParam(orderId)).navigate();
            finish();
        } else {
            // 返回首页
            Router.open(this, "mall2c:///HOME");
        }
    }

    // 查看订单详情
    @Override public void onOrderDetail(View view) {
        // For statuses 2 and 3 the button offers payment again via the channel popup; other
        // statuses open order detail and close this page.
        if (orderStatus == 2 || orderStatus == 3) {
            Analytics.view(view).setTag("在支付状态点击重新支付").setParams(new AnalysisParams().put("order_id", orderId)).send();
            // 显示支付方式
            toggleChannelPopup();
        } else {
            // 查看订单详情
            Router.build(this, "mall2c:///orderdetail").withParam("orderdetail", new LogisticsParam(orderId)).navigate();
            finish();
        }
    }

    @Override public void onToggle(boolean isExpand) {
        // 更多优惠券展开收起
        List<AdapterItem> items = buildItems(isExpand);
        adapter.updateDataSet(items);
    }
}

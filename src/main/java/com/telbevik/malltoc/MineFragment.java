/*
 * Shows the account and order screen: login state, order-status badges, an advertising banner, a
 * coupon badge and entries that open other routes. onCreateView inflates the binding.
 * onActivityCreated wires the views, subscribes to the login and logout events on LiveDataBus and
 * makes the first load. loadMineData fetches the personal-center data behind a loading indicator
 * and, on success, fills the badges, the banner and the coupon count. The load runs again after a
 * login or logout event, when the fragment is shown again, and when a screen started with request
 * code 2004 returns.
 */
package com.telbevik.malltoc;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

/**
 * 账户与订单
 */
@AnalysisPageInfo(pageId = 689, pageUrl = "http://shop.example/user_center")
public class MineFragment extends Fragment {
    /**
     * Used only for debug logging in bindMineList.
     */
    private static final String TAG = MineFragment.class.getSimpleName();
    /**
     * Set in onCreateView; every other method reads views through it, so none of them may run
     * before that.
     */
    private FragmentMineBinding binding;
    /**
     * Last coupon count from the server, sent as an analytics parameter on the coupon tap; null
     * until a coupon item with params arrives.
     */
    private String couponNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = (FragmentMineBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs the binding from onCreateView, so it runs here rather than in onCreate.
        this.initViews();
        // Both subscriptions use this fragment as their lifecycle owner.
        LiveDataBus.getInstance().observe2(this, "0oOBo00Oo00oOBo0", (Observer<LoginEvent>) (loginEvent) -> {
            this.onLoginEvent(loginEvent);
        });
        LiveDataBus.getInstance().observe2(this, "o00oOBo00oOBo00O", (Observer<LogoutEvent>) (logoutEvent) -> {
            this.onUserInfoEvent(logoutEvent);
        });
        this.loadMineData();
    }

    private void onLoginEvent(LoginEvent loginEvent) {
        // Only an event whose value is true redraws and reloads; a false value is ignored.
        if (loginEvent != null && loginEvent.getValue()) {
            this.updateLoginState();
            this.loadMineData();
        }
    }

    private void onUserInfoEvent(LogoutEvent logoutEvent) {
        // Any non-null logout event redraws and reloads, whatever it carries.
        if (logoutEvent != null) {
            this.updateLoginState();
            this.loadMineData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change from hidden to shown reloads; hiding does not.
        if (!hidden) {
            this.loadMineData();
        }
    }

    private void updateLoginState() {
        UserSession sessionStore = (UserSession) ServiceLocator.get(UserSession.class);
        assert sessionStore != null;

        // Logged in, both the account text and the name show the session token formatted by
        // UriPathUtils; logged out, the name falls back to the to-login string and the login
        // button and hint appear.
        if (sessionStore.isLoggedIn()) {
            this.binding.userAccountText.setVisibility(View.VISIBLE);
            this.binding.userAccountLayout.setVisibility(View.VISIBLE);
            this.binding.userAccountText.setText(UriPathUtils.format(sessionStore.getToken()));
            this.binding.userNameText.setText(UriPathUtils.format(sessionStore.getToken()));
            this.binding.loginButton.setVisibility(View.GONE);
            this.binding.loginHint.setVisibility(View.GONE);
        } else {
            this.binding.userAccountText.setVisibility(View.GONE);
            this.binding.userAccountLayout.setVisibility(View.GONE);
            this.binding.loginButton.setVisibility(View.VISIBLE);
            this.binding.userNameText.setText(R.string.txt_to_login);
            this.binding.loginHint.setVisibility(View.VISIBLE);
        }

    }

    private void initViews() {
        ViewGroup.LayoutParams layoutParams = this.binding.statusBarView.getLayoutParams();
        int statusBarHeight;
        // From API 21 the status-bar spacer takes the status bar height and the title bar's top
        // padding grows by the same amount, e.g. a 24-pixel status bar adds 24 to the layout's
        // padding; older versions collapse the spacer to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = StatusBarHelper.getStatusBarHeight(this.getContext());
            layoutParams.height = statusBarHeight;
            this.binding.titleBar.setPadding(this.binding.titleBar.getPaddingLeft(), this.binding.titleBar.getPaddingTop() + statusBarHeight, this.binding.titleBar.getPaddingRight(), this.binding.titleBar.getPaddingBottom());
        } else {
            layoutParams.height = 0;
        }

        this.binding.userIdText.setText(SessionStore.userId);
        this.binding.statusBarView.setLayoutParams(layoutParams);
        // Draws the login state once here; later changes come through the login and logout events.
        this.updateLoginState();
        this.binding.loginButton.setOnClickListener((view) -> {
            this.onLoginClick(view);
        });
        this.binding.settingText.setOnClickListener((view) -> {
            this.onSettingClick(view);
        });
        this.binding.settingIcon.setOnClickListener((view) -> {
            this.onSettingIconClick(view);
        });
        // The layout and its text both open the full order list.
        this.binding.allOrdersLayout.setOnClickListener((view) -> {
            this.onAllOrdersClick(view);
        });
        this.binding.allOrdersText.setOnClickListener((view) -> {
            this.onAllOrdersClick(view);
        });
        this.binding.unpaidOrders.setOnClickListener((view) -> {
            this.onOrderUnpaidClick(view);
        });
        this.binding.unreceivedOrders.setOnClickListener((view) -> {
            this.onOrderUnreceiveClick(view);
        });
        this.binding.unevaluatedOrders.setOnClickListener((view) -> {
            this.onOrderUnevaluateClick(view);
        });
        this.binding.afterSaleOrders.setOnClickListener((view) -> {
            this.onAfterSaleClick(view);
        });
        this.binding.couponEntry.setOnClickListener((view) -> {
            this.onCouponClick(view);
        });
        this.binding.addressEntry.setOnClickListener((view) -> {
            this.onAddressListClick(view);
        });
        this.binding.inviteEntry.setOnClickListener((view) -> {
            this.onInviteClick(view);
        });
        this.binding.customerServiceEntry.setOnClickListener((view) -> {
            this.onCustomerServiceClick(view);
        });
        this.binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, scrollY2) -> {
            this.onScrollChanged(v, scrollX, scrollY, oldScrollX, scrollY2);
        });
        this.binding.userNameText.setOnClickListener((view) -> {
            this.onMemberCenterClick(view);
        });
    }

    private void onLoginClick(View view) {
        // requireNonNull throws NullPointerException when the fragment is not attached to a
        // context.
        Router.open(Objects.requireNonNull(this.getContext()), "mall2c:///login");
    }

    private void onSettingClick(View view) {
        this.openSettings();
    }

    private void onSettingIconClick(View view) {
        this.openSettings();
    }

    private void onAddressListClick(View view) {
        this.openAddressList();
    }

    private void onInviteClick(View view) {
        this.openInvite();
    }

    private void onCustomerServiceClick(View view) {
        this.openCustomerService();
    }

    // Fades the title bar in while the content scrolls under it
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int scrollY2) {
        int toolBarHeight = this.binding.titleBar.getHeight();
        // A height of 0 means the title bar has not been laid out yet, and the alpha is left
        // unchanged.
        if (toolBarHeight != 0) {
            // Below one bar height, the offset and the height go through DecimalUtils.divide2 and
            // the returned string becomes the alpha; from one bar height on, e.g. scrollY 150 with
            // a 120-pixel bar, the alpha is fixed at 1.
            if (scrollY < toolBarHeight) {
                String scrollDecimal = DecimalUtils.divide2((double) scrollY, (double) toolBarHeight, 1);
                float scrollFloat = Float.parseFloat(scrollDecimal);
                this.binding.titleBar.setAlpha(scrollFloat);
            } else {
                this.binding.titleBar.setAlpha(1.0F);
            }

        }
    }

    private void onMemberCenterClick(View view) {
        UserSession sessionStore = (UserSession) ServiceLocator.get(UserSession.class);
        // Logged in, the tap does nothing; logged out, it opens the login route.
        if (!sessionStore.isLoggedIn()) {
            Router.open(Objects.requireNonNull(this.getContext()), "mall2c:///login");
        }
    }

    private void loadMineData() {
        // Shown before the request and dismissed by both callbacks, including when the data body
        // is null.
        LoadingUtils.show(this.getActivity());
        ObservableUtil.subscribe(((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(PersonalCenterApi.class).fetchPersonalCenter(), new RequestCallback<ApiResponse<PersonalCenter>>() {
            @Override
            public void onSuccess(ApiResponse<PersonalCenter> result) {
                PersonalCenter mineHoleBean = result.getData();
                if (mineHoleBean != null) {
                    List<PersonalCenter.Badge> orderItemsBeans = mineHoleBean.getOrders();
                    // Badges are read by index: 0 unpaid, 1 unreceived, 2 unevaluated, 3
                    // after-sale.
                    if (orderItemsBeans != null && orderItemsBeans.size() >= 4) {
                        // A badge shows only for a value that is non-empty and not the string 0;
                        // e.g. 3 shows the text 3, while 0 or empty hides it.
                        if (!TextUtils.isEmpty(orderItemsBeans.get(0).getBadge()) && !TextUtils.equals(orderItemsBeans.get(0).getBadge(), "0")) {
                            MineFragment.this.binding.unpaidBadge.setVisibility(View.VISIBLE);
                            MineFragment.this.binding.unpaidBadge.setText(orderItemsBeans.get(0).getBadge());
                        } else {
                            MineFragment.this.binding.unpaidBadge.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(orderItemsBeans.get(1).getBadge()) && !TextUtils.equals(orderItemsBeans.get(1).getBadge(), "0")) {
                            MineFragment.this.binding.unreceivedBadge.setVisibility(View.VISIBLE);
                            MineFragment.this.binding.unreceivedBadge.setText(orderItemsBeans.get(1).getBadge());
                        } else {
                            MineFragment.this.binding.unreceivedBadge.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(orderItemsBeans.get(2).getBadge()) && !TextUtils.equals(orderItemsBeans.get(2).getBadge(), "0")) {
                            MineFragment.this.binding.unevaluatedBadge.setVisibility(View.VISIBLE);
                            MineFragment.this.binding.unevaluatedBadge.setText(orderItemsBeans.get(2).getBadge());
                        } else {
                            MineFragment.this.binding.unevaluatedBadge.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(orderItemsBeans.get(3).getBadge()) && !TextUtils.equals(orderItemsBeans.get(3).getBadge(), "0")) {
                            MineFragment.this.binding.afterSaleBadge.setVisibility(View.VISIBLE);
                            MineFragment.this.binding.afterSaleBadge.setText(orderItemsBeans.get(3).getBadge());
                        } else {
                            MineFragment.this.binding.afterSaleBadge.setVisibility(View.GONE);
                        }
                    } else {
                        // A null order list or one with fewer than four entries hides all four badges.
                        MineFragment.this.binding.unpaidBadge.setVisibility(View.GONE);
                        MineFragment.this.binding.unevaluatedBadge.setVisibility(View.GONE);
                        MineFragment.this.binding.unreceivedBadge.setVisibility(View.GONE);
                        MineFragment.this.binding.afterSaleBadge.setVisibility(View.GONE);
                    }

                    // Banner and coupon data are bound only when the body is non-null; otherwise
                    // the previous display stays.
                    MineFragment.this.bindAdClick(mineHoleBean);
                    MineFragment.this.loadAdImage(mineHoleBean);
                    MineFragment.this.bindMineList(mineHoleBean);
                }

                LoadingUtils.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                LoadingUtils.dismiss();
            }
        });
    }

    private void bindAdClick(PersonalCenter mineHeaderDto) {
        Object payload = mineHeaderDto.getBanner() != null ? mineHeaderDto.getBanner().getPayload() : null;
        // With no banner or no payload, no listener is attached.
        if (payload != null) {
            this.binding.adImage.setOnClickListener((view) -> {
                onAdClicked(mineHeaderDto, payload, view);
            });
        }
    }

    /**
     * Static, so it works only on the data passed in, and it reads the banner's action at tap
     * time.
     */
    private static void onAdClicked(PersonalCenter mineHeaderDto, Object payload, View view) {
        Analytics.view(view).setTag("在我的点击广告").send();
        CmsRouter.navigate(view.getContext(), mineHeaderDto.getBanner().getAction(), payload.toString());
    }

    private void loadAdImage(PersonalCenter mineHeaderDto) {
        PersonalCenter.Banner2 bannerBean = mineHeaderDto.getBanner();
        if (bannerBean != null) {
            Glide.with(this.binding.adImage.getContext())
                    .load(bannerBean.getContent())
                    .into(this.binding.adImage);
            // Keeps the banner's aspect ratio at window width, e.g. a 750 by 250 banner on a
            // 1080-pixel window gives 1080 * 250 / 750 = 360; a zero width, or a result of 0,
            // falls back to 200 dp.
            int height = bannerBean.getWidth() != 0 ? AppUtils.getWindowWidth(this.getActivity()) * bannerBean.getHeight() / bannerBean.getWidth() : 0;
            ViewGroup.LayoutParams layoutParams = this.binding.adImage.getLayoutParams();
            if (height > 0) {
                layoutParams.height = height;
            } else {
                layoutParams.height = AppUtils.dpToPx(this.binding.adImage.getContext(), 200);
            }

            this.binding.adImage.setLayoutParams(layoutParams);
        }
    }

    private void bindMineList(PersonalCenter mineHeaderDto) {
        List<ItemBean> itemsBean = mineHeaderDto.getItems();
        Log.d(TAG, "itemsBean:" + itemsBean);
        // A null or empty item list hides the coupon badge.
        if (itemsBean != null && !itemsBean.isEmpty()) {

            for (ItemBean item : itemsBean) {

                Log.d(TAG, "mine list item code:" + item.getCode());
                // Only the first item with code coupon is used; the loop stops after it even when
                // its param map is null, and if no item matches, the badge keeps its earlier
                // state.
                if (!"coupon".equals(item.getCode())) {
                    continue;
                }
                HashMap param = item.getParam();
                Log.d(TAG, "mine list item param" + param);
                if (param != null) {
                    String numValue = (String) param.get("validCouponNum");
                    Log.d(TAG, "mine list coupon numValue" + numValue);
                    // An empty count hides the badge.
                    this.binding.couponBadge.setVisibility(TextUtils.isEmpty(numValue) ? View.GONE : View.VISIBLE);
                    this.binding.couponBadge.setText(numValue);
                    this.couponNum = numValue;
                }
                break;
            }

        } else {
            this.binding.couponBadge.setVisibility(View.GONE);
        }
    }

    private void openCustomerService() {
        ServiceConfig.Action action = ConfigHolder.config;
        // Without a configured action the default customer-service route opens; otherwise the
        // configured action and payload go through CmsRouter.
        if (action == null) {
            Router.build(this.getContext(), "mall2c:///CUSTOMERSERVICE").start();
        } else {
            CmsRouter.navigate(this.getContext(), action.getAction(), action.getPayload());
        }

    }

    private void openInvite() {
        Router.open(Objects.requireNonNull(this.getContext()), "mall2c:///invite");
    }

    private void openAddressList() {
        Router.open(Objects.requireNonNull(this.getContext()), "mall2c:///addressList");
    }

    private void onCouponClick(View view) {
        // Sends the coupon count from the last load, which may still be null.
        AnalysisParams params = new AnalysisParams().put("coupon_num", this.couponNum);
        Analytics.view(view).setTag("在我的点击我的优惠券").setParams(params).send();
        Router.open(Objects.requireNonNull(this.getActivity()), "mall2c:///couponList");
    }

    private void onAllOrdersClick(View view) {
        Analytics.view(view).setTag("在我的点击我的订单-查看全部").send();
        // Request code 2004 makes onActivityResult reload the data when the order list returns.
        new RouteRequest(this, "mall2c:///orderLists").requestCode(2004).start();
    }

    private void onOrderUnpaidClick(View view) {
        AnalysisParams params = new AnalysisParams().put("order_status", "unpaid");
        Analytics.view(view).setTag("在我的点击点击各个状态的订单").setParams(params).send();
        // The analytics parameter records the status, and tabId selects the matching order-list
        // tab.
        new RouteRequest(this, "mall2c:///orderLists")
                .param("tabId", "unpaid")
                .requestCode(2004).start();
    }

    private void onOrderUnreceiveClick(View view) {
        AnalysisParams params = new AnalysisParams().put("order_status", "unreceive");
        Analytics.view(view).setTag("在我的点击点击各个状态的订单").setParams(params).send();
        new RouteRequest(this, "mall2c:///orderLists")
                .param("tabId", "unreceive")
                .requestCode(2004).start();
    }

    private void onOrderUnevaluateClick(View view) {
        AnalysisParams params = new AnalysisParams().put("order_status", "received");
        Analytics.view(view).setTag("在我的点击点击各个状态的订单").setParams(params).send();
        new RouteRequest(this, "mall2c:///orderLists")
                .param("tabId", "unevaluate")
                .requestCode(2004).start();
    }

    private void onAfterSaleClick(View view) {
        AnalysisParams params = new AnalysisParams().put("order_status", "refund");
        Analytics.view(view).setTag("在我的点击点击各个状态的订单").setParams(params).send();
        // Started without a request code, so returning from after-sale does not reach the reload
        // in onActivityResult.
        new RouteRequest(this, "mall2c:///afterMarket")
                .param("tabId", "refund")
                .start();
    }

    private void openSettings() {
        Router.open(Objects.requireNonNull(this.getContext()), "mall2c:///setting");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for request code 2004 whatever the result code, so a cancelled return refreshes
        // too.
        if (requestCode == 2004) {
            this.loadMineData();
        }

    }
}

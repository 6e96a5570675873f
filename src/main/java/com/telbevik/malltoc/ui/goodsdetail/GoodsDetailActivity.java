/*
 * Shows one product's detail page. onCreate reads the "id" extra, binds the layout, gets
 * GoodsDetailViewModel, registers observers and then starts loading the detail and comments.
 * LiveData results come back through those observers: goodsDetail rebuilds the list item by item,
 * refreshing switches the add-to-cart button, loading drives the swipe spinner, and two list
 * streams open dialogs. A message bus keyed by tag updates the cart badge after adding to the
 * cart. Scrolling fades in the title bar and toggles the back-to-top button. initViews must run
 * after viewModel is assigned, because it posts to viewModel.loading.
 */
package com.telbevik.malltoc.ui.goodsdetail;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.AnalysisParams;
import com.telbevik.malltoc.ViewEventBuilder;
import com.telbevik.malltoc.ViewEventCallback;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.PromotionDialog;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.GoodsDetailCartBindingBase;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.AddCartHelper;
import com.telbevik.malltoc.AddCartEvent;
import com.telbevik.malltoc.SelectionState;
import com.telbevik.malltoc.CouponInfo;
import com.telbevik.malltoc.SkuInfo;
import com.telbevik.malltoc.ShareInfoParam;
import com.telbevik.malltoc.PurchaseRequest;
import com.telbevik.malltoc.GoodsDetailResponse;
import com.telbevik.malltoc.ShareData;
import com.telbevik.malltoc.GoodsDetailBannerItem;
import com.telbevik.malltoc.ActivityListItem;
import com.telbevik.malltoc.CouponItem;
import com.telbevik.malltoc.DetailListItem;
import com.telbevik.malltoc.RecommendTextItem;
import com.telbevik.malltoc.BannerItem;
import com.telbevik.malltoc.GoodsMsgDelegate;
import com.telbevik.malltoc.RecipeListDelegate;
import com.telbevik.malltoc.SimilarGoodsDelegate;
import com.telbevik.malltoc.GoodsDetailViewModel;
import com.telbevik.malltoc.RecommendSection;
import com.telbevik.malltoc.GoodsSection;
import com.telbevik.malltoc.PromotionForSsuParam;
import com.telbevik.malltoc.AppLogger;
import com.telbevik.malltoc.ViewHelper;
import com.telbevik.malltoc.StatusBarHelper;
import com.telbevik.malltoc.AppUtils;
import com.telbevik.malltoc.WeChatShare;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.EvenSpaceItemDecoration;
import com.telbevik.malltoc.AdapterItem;
import kotlin.Unit;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.List;

/**
 * Implements the activity and coupon click interfaces, so the ActivityListItem and CouponItem rows
 * built in bindDetail call back into this activity.
 */
@AnalysisPageInfo(pageId = 680, pageUrl = "http://mall.example/goods_detail")
public class GoodsDetailActivity extends DoubleBackExitActivity implements com.telbevik.malltoc.ActivityListItem.ActivityClickListener, com.telbevik.malltoc.CouponItem.CouponClickListener {
    //消息总线参数
    public final String tag = AddCartEvent.class.getSimpleName();
    //列表适配器
    private final ItemAdapter<com.telbevik.malltoc.AdapterItem> adapter = new ItemAdapter<>(null);

    private com.telbevik.malltoc.GoodsDetailCartBindingBase binding;
    private GoodsDetailViewModel viewModel;
    //页面商品ID
    private String productId;
    //数据异常反馈页面
    private Mall2cExceptionViewGroup errorView;
    /**
     * Created in initViews with tag and productId and attached to the list. It is refreshed after
     * every bindDetail and gets fresh page info on every onStart.
     */
    private com.telbevik.malltoc.RecommendSection exposureTracker;
    /**
     * Looked up once when the activity is constructed, and checked by the add-cart bus handler
     * before it touches the badge.
     */
    private UserSession loginChecker = ServiceLocator.get(UserSession.class);

    //标题栏渐进隐藏颜色参数
    private int fadeOffset = 0;
    /**
     * The default 200 is replaced in initViews. This is the divisor of the title alpha formula, so
     * the fade covers this many pixels of scroll.
     */
    private int fadeDistance = 200;

    //标题栏和顶部距离参数
    private int statusBarHeight;
    //列表滚动的距离
    private int scrollY;
    //回到顶部按钮显示的距离
    private int scrollThreshold;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start of a nanosecond timer; the elapsed time of the whole onCreate is logged at its
        // end.
        long time = System.nanoTime();

        //处理状态栏
        com.telbevik.malltoc.StatusBarHelper.setStatusBar(this, R.color.color_00000000, R.color.color_A7A7A7, true);

        //页面参数传递
        if (getIntent() != null) {
            // Stays null when there is no intent. It is then passed as-is to every load, and share
            // refuses to run with an empty id.
            productId = getIntent().getStringExtra("id");
        }

        //初始化ViewModel并绑定
        binding = (com.telbevik.malltoc.GoodsDetailCartBindingBase) DataBindingUtil.setContentView(this, R.layout.activity_goods_detail);
        // ViewModelProviders ties the view model to this activity, so it survives configuration
        // changes and keeps its LiveData values.
        viewModel = ViewModelProviders.of(this).get(GoodsDetailViewModel.class);
        //初始化View
        initViews();
        //初始化Observer
        initObservers();

        errorView = binding.exceptionVG;
        // The callback adds product_id to each view event built for the error view. It reads the
        // field at build time, so it reflects the current productId.
        com.telbevik.malltoc.Analytics.getInstance().getViewTracker().setCallback(errorView, new ViewEventCallback() {
            @Override
            public void onEventBuilt(ViewEventBuilder builder) {
                builder.setParams(builder.getParamsOrEmpty()
                        .put("product_id", productId));
            }
        });
        // Both retry buttons run loadDetail, which issues the same detail and comment requests as
        // the first open.
        errorView.getNetErrorStatus().buttonListener = this::onNetErrorRetry;
        errorView.getApiErrorStatus().buttonListener = this::onApiErrorRetry;
        viewModel.loadStrategy.bindView(errorView);
        // Runs after initObservers, so the results of the first load reach the registered
        // observers.
        loadDetail();
        AppLogger.logDebugAll("time", System.nanoTime() - time);
    }

    private void onNetErrorRetry(View button) {
        loadDetail();
    }

    private void onApiErrorRetry(View button) {
        loadDetail();
    }

    /**
     * Shared entry point for the first load and both error retries. It requests the product by id
     * and also reloads comments.
     */
    private void loadDetail() {
        viewModel.loadDetail(productId);
        viewModel.loadComments();
    }

    /**
     * 初始化页面View控件
     */
    @SuppressLint("SetTextI18n")
    private void initViews() {
        //状态栏高度获取
        statusBarHeight = com.telbevik.malltoc.StatusBarHelper.getStatusBarHeight(this);
        // fadeDistance is the title bar height (46dp) plus the status bar. For example, with 138px
        // and 72px, fadeDistance is 210.
        fadeDistance = com.telbevik.malltoc.AppUtils.dp2px(this, 46) + statusBarHeight;
        // With dp2px(375) = 1125 and fadeDistance 210, fadeOffset is 1125 - 420 = 705. The title
        // starts fading in at 705px of scroll and is fully opaque at 915px.
        fadeOffset = com.telbevik.malltoc.AppUtils.dp2px(this, 375) - 2 * fadeDistance;
        // The back-to-top button appears once the accumulated scroll passes this same 375dp
        // distance.
        scrollThreshold = com.telbevik.malltoc.AppUtils.dp2px(this, 375);

        //取消状态栏遮挡的页面格式
        if (statusBarHeight != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //标题view
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.titleBar.titleLayout.getLayoutParams();
            // The title layout grows by the status bar height and is padded down by the same
            // amount, so its content sits below the status bar. The background view grows too, so
            // it still covers the status bar area.
            layoutParams.height += statusBarHeight;
            binding.titleBar.titleLayout.setLayoutParams(layoutParams);
            binding.titleBar.titleLayout.setPadding(0, statusBarHeight, 0, 0);
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) binding.titleBar.titleBackground.getLayoutParams();
            layoutParams1.height += statusBarHeight;
            binding.titleBar.titleBackground.setLayoutParams(layoutParams1);
        }

        // Moves the refresh spinner 100dp down so it is not hidden under the overlaid title bar.
        binding.swipeRefreshLayout.setProgressViewOffset(false, 0, com.telbevik.malltoc.AppUtils.dp2px(this, 100));
        binding.swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        // Posted before initObservers attaches setRefreshing. LiveData keeps the latest value, so
        // the spinner shows once the observer is active.
        viewModel.loading.postValue(true);

        //渐进改变标题栏颜色
        //添加滑动监听事件
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollY is a running sum of the dy deltas, not a position read from the layout,
                // so every scroll event must pass through here.
                scrollY += dy;
                // The alpha is (scrollY - fadeOffset) / fadeDistance, computed in float. With
                // fadeOffset 705 and fadeDistance 210, scrollY 810 gives 0.5.
                binding.titleBar.titleBackground.setAlpha((scrollY - fadeOffset) * 1.0f / fadeDistance);
                binding.titleBar.titleText.setAlpha((scrollY - fadeOffset) * 1.0f / fadeDistance);
                // Math.abs makes the check symmetric around zero. Past scrollThreshold the button
                // is shown, otherwise it is hidden.
                if (Math.abs(scrollY)>scrollThreshold){
                    binding.clBackToTop.setVisibility(View.VISIBLE);
                }else {
                    binding.clBackToTop.setVisibility(View.GONE);
                }
                AppLogger.logDebugAll("scroll", scrollY);

            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        //子View初始化
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.titleBar.backButton.setOnClickListener(this::onBackClicked);
        binding.titleBar.shareButton.setOnClickListener(this::onShareClicked);
        binding.clBackToTop.setOnClickListener(this::onScrollTopClicked);
        binding.clShoppingCart.setOnClickListener(this::onCartClicked);
        binding.tvAddCart.setOnClickListener(this::onAddCartClicked);
        // The initial badge comes from SelectionState's count: a positive count is shown as text,
        // and zero hides the badge.
        if (com.telbevik.malltoc.SelectionState.getSelectedCount() > 0) {
            binding.badge.setText(com.telbevik.malltoc.SelectionState.getSelectedCount() + "");
            binding.badge.setVisibility(View.VISIBLE);
        } else {
            binding.badge.setVisibility(View.GONE);
        }
        // The tracker gets the same tag key that is used for the bus and the add-cart call.
        exposureTracker = new RecommendSection(tag, productId);
        exposureTracker.attach(binding.recyclerView);

    }

    /**
     * Pull-to-refresh reloads only the detail. Unlike loadDetail, it does not request comments.
     */
    private void onRefresh() {
        viewModel.loadDetail(productId);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onShareClicked(View view) {
        com.telbevik.malltoc.Analytics.view(view).setTag("在商品详情点击点击分享").send();
        share();
    }

    private void onScrollTopClicked(View view) {
        binding.recyclerView.smoothScrollToPosition(0);
    }

    private void onCartClicked(View view) {
        com.telbevik.malltoc.Router.build(this, "mall2c:///CART").navigate();
    }

    private void onAddCartClicked(View view) {
        com.telbevik.malltoc.Analytics.view(view).setTag("在商品详情点击点击加购物车").send();
        // Passes tag, the key that initObservers listens on for AddCartEvent results.
        AddCartHelper.Companion.getInstance().addToCart(this, productId, tag);
    }

    private void initObservers() {
        // observe2 is given this activity as the owner, and its messages are cast to AddCartEvent.
        com.telbevik.malltoc.LiveDataBus.getInstance().observe2(this, tag, new Observer() {
            @Override
            public void onChanged(Object t) {
                handleAddCartEvent((AddCartEvent) t);
            }

            public void handleAddCartEvent(AddCartEvent event) {
                // When not logged in, the event is dropped and the badge keeps its current state.
                if (!loginChecker.isLoggedIn()) {
                    return;
                }
                //添加购物车后角标显示
                if (event != null && event.getResult() != null && event.getResult().getSuccess() == 1) {
                    if (event.getResult().getCount() != null && event.getResult().getCount() > 0) {
                        binding.badge.setText(event.getResult().getCount().toString());
                        binding.badge.setVisibility(View.VISIBLE);
                    } else {
                        binding.badge.setVisibility(View.GONE);
                    }
                }
            }
        });

        //角标消除事件总线
        com.telbevik.malltoc.LiveDataBus.getInstance().observe2(this, "o00oOBo00oOBo00O", new Observer() {
            @Override
            public void onChanged(Object t) {
                binding.badge.setVisibility(View.GONE);
            }
        });

        // Posting true before observing means updateBuyButton first enables the button, until
        // bindDetail posts the real status.
        viewModel.refreshing.postValue(true);
        viewModel.refreshing.observe(this, this::updateBuyButton);
        // Every new detail value rebuilds the whole list through bindDetail.
        viewModel.goodsDetail.observe(this, this::bindDetail);
        viewModel.loading.observe(this, this::setRefreshing);
        // recipes feeds the promotion dialog and similarGoods feeds the coupon dialog. Each dialog
        // opens only for a non-empty list.
        viewModel.recipes.observe(this, this::showPromotionDialog);
        viewModel.similarGoods.observe(this, this::showCouponDialog);
    }

    /**
     * true gives an enabled red button labelled addCart. false gives a disabled grey button
     * labelled has_gone.
     */
    private void updateBuyButton(Boolean on) {
        if (on) {
            binding.tvAddCart.setEnabled(true);
            binding.tvAddCart.setBackgroundResource(R.drawable.shape_corner_20_ff5555);
            binding.tvAddCart.setText(getResources().getString(R.string.addCart));
        } else {
            //设置按钮-->disable
            binding.tvAddCart.setEnabled(false);
            binding.tvAddCart.setBackgroundResource(R.drawable.shape_corner_20_cccccc);
            binding.tvAddCart.setText(getResources().getString(R.string.has_gone));
        }
    }

    private void bindDetail(GoodsDetailResponse detail) {
        // The list is cleared before the null check, so a null detail leaves the list empty.
        adapter.clear();

        if (detail == null) {
            return;
        }
        // The share info description is kept aside and passed to the recipe row as its
        // recommendation text.
        String dishRecommend = detail.getShareInfo() != null ? detail.getShareInfo().getDescription() : null;
        com.telbevik.malltoc.GoodsDetailBannerItem goodsDetailBannerItem = null;
        // The rows are added in a fixed order, and each optional row appears only when its data is
        // present: pictures, product info, coupon, activities, banner, tips, similar goods,
        // recipes, then SKU details.
        if (detail.getSkuPics() != null) {
            goodsDetailBannerItem = new com.telbevik.malltoc.GoodsDetailBannerItem(detail.getSkuPics(), null);
            adapter.add(goodsDetailBannerItem);
        }

        // The product info row is built from a ShareInfoParam. Images come from service support,
        // the title from the detail title, and when a price exists, desc and link hold its total
        // original and total promotion values.
        com.telbevik.malltoc.ShareInfoParam shareInfoParam = new com.telbevik.malltoc.ShareInfoParam();
        shareInfoParam.setShareImages(detail.getServiceSupport());
        shareInfoParam.setShareTitle(detail.getTitle());
        if (detail.getPrice() != null) {
            shareInfoParam.setShareDesc(detail.getPrice().getTotalOriginal());
            shareInfoParam.setShareLink(detail.getPrice().getTotalPromotion());
        }
        adapter.add(new com.telbevik.malltoc.GoodsMsgDelegate(shareInfoParam, null));

        // The coupon row is added only when the coupon recommendation's show flag equals 1. It
        // takes this activity as its click listener.
        if (detail.getCouponRecommend() != null && detail.getCouponRecommend().getShow() == 1) {
            com.telbevik.malltoc.CouponInfo couponInfo = new com.telbevik.malltoc.CouponInfo(detail.getCouponRecommend().getText(), detail.getCouponRecommend().getLeastMoney());
            com.telbevik.malltoc.CouponItem couponBean = new com.telbevik.malltoc.CouponItem(couponInfo, null, this);
            adapter.add(couponBean);
        }
        if (detail.getActivityList() != null && detail.getActivityList().size() > 0) {
            com.telbevik.malltoc.ActivityListItem activityListItem1 = new com.telbevik.malltoc.ActivityListItem(detail.getActivityList(), null, this);
            adapter.add(activityListItem1);
        }
        com.telbevik.malltoc.BannerItem bannerItem = null;
        if (detail.getBanner() != null) {
            bannerItem = new com.telbevik.malltoc.BannerItem(detail.getBanner(), Glide.with(this), null);
            adapter.add(bannerItem);
        }
        if (detail.getShortTips() != null && !TextUtils.isEmpty(detail.getShortTips().getContent())) {
            RecommendTextItem recommendTextItem = new RecommendTextItem(detail.getShortTips().getContent(), null);
            adapter.add(recommendTextItem);
        }
        if (detail.getRecommendList() != null && detail.getRecommendList().size() > 0) {
            GoodsSection goodsSection = new GoodsSection();
            goodsSection.setGoods(detail.getRecommendList());
            com.telbevik.malltoc.SimilarGoodsDelegate similarGoodsItem = new com.telbevik.malltoc.SimilarGoodsDelegate(goodsSection, tag, null);
            adapter.add(similarGoodsItem);
        }
        if (detail.getDishesList() != null && detail.getDishesList().getDishes() != null && detail.getDishesList().getDishes().size() > 0) {
            com.telbevik.malltoc.RecipeListDelegate recipeListDelegate = new com.telbevik.malltoc.RecipeListDelegate(detail.getDishesList(), productId, dishRecommend, null);
            adapter.add(recipeListDelegate);
        }
        // The SKU detail row is added when either the levels or the image description is non-null.
        // A null part is passed through unchanged.
        if (detail.getSkuLevels() != null || detail.getSkuImageDesc() != null) {
            adapter.add(new com.telbevik.malltoc.DetailListItem(new com.telbevik.malltoc.SkuInfo(detail.getSkuLevels(), detail.getSkuImageDesc()), null));
        }

        // The class list is tagged with productId as its ssu id and posted as selectedSpec, which
        // onCouponClick reads. A null is posted as well, and that makes coupon clicks do nothing.
        com.telbevik.malltoc.PromotionForSsuParam promotionParam = detail.getClassList();

        if (promotionParam != null) {
            promotionParam.setSsuId(productId);
        }
        viewModel.selectedSpec.postValue(promotionParam);
        // Status 1 enables the add-cart button. Any other status shows the sold-out label.
        viewModel.refreshing.postValue(detail.getStatus() == 1);
        // notifyDataSetChanged redraws the rebuilt list, and the exposure tracker is refreshed
        // after it so it sees the new rows.
        adapter.notifyDataSetChanged();
        exposureTracker.refresh();
    }

    private void setRefreshing(Boolean loading) {
        binding.swipeRefreshLayout.setRefreshing(loading);
    }

    private void showPromotionDialog(List promotions) {
        if (promotions != null && promotions.size() > 0) {
            new com.telbevik.malltoc.PromotionDialog(this).setTitle("促销").setItems(promotions).setWidth(412).show();
        }
    }

    /**
     * The coupon dialog styles its list through configureRecyclerView. Closing it reloads the page
     * data.
     */
    private void showCouponDialog(List promotions) {
        if (promotions != null && promotions.size() > 0) {
            new com.telbevik.malltoc.PromotionDialog(this)
                    .fillRecyclerView(this::configureRecyclerView)
                    .setTitle("优惠卷")
                    .setWidth(412)
                    .setItems(promotions)
                    .setOnDismissListener(this::onCouponDialogDismiss)
                    .show();
        }
    }

    /**
     * Dp values are scaled by the display density. At density 3.0, padding is 45px horizontally
     * and 36px vertically. Clipping is turned off, and the rows are spaced 12 apart.
     */
    private Unit configureRecyclerView(RecyclerView recyclerView) {
        float density = getResources().getDisplayMetrics().density;
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setBackgroundResource(R.color.color_F8F8F8);
        recyclerView.setPadding((int) (15 * density), (int) (12 * density), (int) (15 * density), (int) (12 * density));

        com.telbevik.malltoc.EvenSpaceItemDecoration itemDecoration = new com.telbevik.malltoc.EvenSpaceItemDecoration(this);
        itemDecoration.setSpacing(12);

        recyclerView.addItemDecoration(itemDecoration);
        return null;
    }

    /**
     * After the coupon dialog closes, the detail and comments are requested again, so the page can
     * reflect anything changed in the dialog.
     */
    private void onCouponDialogDismiss(DialogInterface dialog) {
        viewModel.loadDetail(productId);
        viewModel.loadComments();
    }

    /**
     * 分享功能
     */

    private void share() {
        if (null == viewModel) {
            return;
        }
        // The share details come from the view model's current values: title and description from
        // goodsSkus, and mini-program id, page path, web url and share type from comments.
        com.telbevik.malltoc.GoodsDetailResponse.ShareInfo shareInfo = viewModel.goodsSkus.getValue();
        ShareData shareData = viewModel.comments.getValue();
        GoodsDetailResponse viewModelGoodsDetail = viewModel.goodsDetail.getValue();
        String imageUrl = null;
        // Only the first SKU picture is used as the share thumbnail.
        if (null != viewModelGoodsDetail && null != viewModelGoodsDetail.getSkuPics() && viewModelGoodsDetail.getSkuPics().size() > 0) {
            imageUrl = viewModelGoodsDetail.getSkuPics().get(0);
        }
        // If any required value is missing, a message is shown and nothing is shared. Required
        // values are the share data, share info, mini-program id, web url, image, and productId.
        if (null == shareData || null == shareInfo || TextUtils.isEmpty(shareData.getMiniProgramId()) || TextUtils.isEmpty(shareData.getWebUrl())
                || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(productId)) {
            com.telbevik.malltoc.ViewHelper.openRoute("返回数据有误，无法分享！");
            return;
        }
        // The loading indicator stays up until the bitmap callback dismisses it.
        com.telbevik.malltoc.LoadingUtils.show(this);
        //加载图片
        com.telbevik.malltoc.ViewHelper.loadBitmap(imageUrl, new com.telbevik.malltoc.ViewHelper.OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bmp) {
                com.telbevik.malltoc.LoadingUtils.dismiss();
                // The mini-program path is the page path plus the product id; for example,
                // "pages/detail" and "42" give "pages/detail?id=42".
                String url = shareData.getPagePath() + "?id=" + productId;
                com.telbevik.malltoc.WeChatShare.getInstance().shareMiniProgram(shareData.getShareType(), shareData.getMiniProgramId(), url, shareData.getWebUrl(), shareInfo.getTitle(), shareInfo.getDescription(), bmp);
            }
        });
    }

    @Override
    public void onActivityClick(View view, GoodsDetailResponse.ActivityItem activityItem) {
        // Sends the clicked activity's id with the click event, then asks the view model to load
        // recipes.
        com.telbevik.malltoc.Analytics.view(view).setTag("在商品详情点击点击促销区域").
                setParams(new AnalysisParams().put("activity_id", activityItem.getId()))
                .send();
        if (viewModel != null) {
            viewModel.loadRecipes();
        }
    }

    @Override
    public void onCouponClick() {
        // Does nothing until bindDetail has posted a non-null selectedSpec. The request uses its
        // ssu id (productId) and its two category ids, plus a fixed 12.
        if (viewModel != null && viewModel.selectedSpec.getValue() != null) {
            com.telbevik.malltoc.PurchaseRequest purchaseRequest = new com.telbevik.malltoc.PurchaseRequest(viewModel.selectedSpec.getValue().getSsuId(), viewModel.selectedSpec.getValue().getC1Id(), viewModel.selectedSpec.getValue().getC2Id(), 12);
            viewModel.loadSimilar(purchaseRequest);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (exposureTracker != null) {
            // Page info is rebuilt on each start, so exposure events belong to the current visit.
            exposureTracker.setPageInfo(com.telbevik.malltoc.Analytics.getInstance().getSessionTracker().buildPageEvent(this));
        }
    }

    @Override
    protected void onRestart() {
        // Returning from another page, such as the cart, reloads the detail and comments, so stock
        // and the button state are current.
        super.onRestart();
        if (viewModel != null) {
            viewModel.loadDetail(productId);
            viewModel.loadComments();
        }
    }
}

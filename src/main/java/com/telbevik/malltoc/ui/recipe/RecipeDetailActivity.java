/*
 * Shows one recipe whose id and description come from the launching intent, turning the fetched
 * detail into a RecyclerView of image, title, ingredient, divider and step rows. onCreate wires
 * the views, subscribes to cart-count events, looks up the user session and then calls reloadAll.
 * reloadAll requests the detail, syncs the cart for a logged-in user and fetches share settings,
 * while pull-to-refresh repeats only the first two. The share button needs both the share settings
 * and the last accepted detail, and if either is unusable a tap only requests the share settings
 * again.
 */
package com.telbevik.malltoc.ui.recipe;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.AddCartEvent;
import com.telbevik.malltoc.AddCartHelper;
import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.AnalysisEventPage;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.AnalysisParams;
import com.telbevik.malltoc.ApiResponse;
import com.telbevik.malltoc.AppUtils;
import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.BaseActivity;
import com.telbevik.malltoc.RequestCallback;
import io.reactivex.functions.Consumer;
import com.telbevik.malltoc.DishDetail;
import com.telbevik.malltoc.DishDetailRequest;
import io.reactivex.schedulers.Schedulers;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.AppLogger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.telbevik.malltoc.NetManagerApi;
import com.telbevik.malltoc.ObservableUtil;
import androidx.lifecycle.Observer;
import com.telbevik.malltoc.PresenterContract;
import com.telbevik.malltoc.RecipeApi;
import com.telbevik.malltoc.RecipeDividerItem;
import com.telbevik.malltoc.RecipeIngredientsItem;
import com.telbevik.malltoc.RecipeImageItem;
import com.telbevik.malltoc.RecipeStepItem;
import com.telbevik.malltoc.RecipeTitleItem;
import com.telbevik.malltoc.ResponseTransformer;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.ShareData;
import com.telbevik.malltoc.ShareInfoRequest;
import com.telbevik.malltoc.StatusBarHelper;
import com.telbevik.malltoc.ViewHelper;
import com.telbevik.malltoc.WeChatShare;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;

/**
 * Passes itself to the presenter as its success interceptor, so intercept is the hook for judging
 * whether a loaded response has anything to show.
 */
@AnalysisPageInfo(pageId = 3184, pageUrl = "https://mall.example/recipe")
public class RecipeDetailActivity extends BaseActivity implements PresenterContract.SuccessInterceptor {
    public final static String TAG = RecipeDetailActivity.class.getSimpleName();
    private ItemAdapter<AdapterItem> adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UserSession loginService;
    private TextView badgeText;
    private Mall2cExceptionViewGroup exceptionView;
    /**
     * Created at construction with this activity, and bound to the exception view in initViews
     * before any request is sent.
     */
    private PresenterContract.Presenter presenter = new PresenterContract.DefaultPresenter(this);
    /**
     * Half the screen height in pixels, set in initListViews; e.g. a 1920-pixel screen gives 960.
     */
    private int scrollThreshold;
    /**
     * Running sum of vertical scroll deltas since the list was created, which stands in for the
     * current scroll position.
     */
    private int scrollOffset;

    private String recipeId;
    private String recipeDesc;
    private RecipeApi recipeApi;
    private ConstraintLayout titleLayout;
    private ConstraintLayout maskView;
    private TextView nameText;
    private ConstraintLayout backToTopLayout;
    private FrameLayout backLayout;
    private FrameLayout shareLayout;
    private FrameLayout cardLayout;
    private ShareData shareInfo;
    /**
     * Set only when a detail passes the status check in loadDetail; share reads its picture and
     * name.
     */
    private DishDetail recipeDetail;

    /**
     * Rebuilt on every onStart and handed to each ingredient row when the list is bound.
     */
    private AnalysisEventPage pageStat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, R.color.color_00000000, R.color.color_FFFFFF, true);
        setContentView(R.layout.activity_recipe_detail);
        // The order matters: the views must exist before reloadAll touches the refresh layout and
        // list, and initServices must set loginService first, or the cart sync would be skipped.
        initViews();
        initServices();
        reloadAll();
    }

    private void initViews() {
        // Without the extras recipeId stays null, and the detail request is still sent with a null
        // id.
        if (null != getIntent()) {
            this.recipeId = getIntent().getStringExtra("id");
            this.recipeDesc = getIntent().getStringExtra("desc");
        }
        exceptionView = findViewById(R.id.exceptionViewGroup);
        exceptionView.getNetErrorStatus().buttonListener = v -> onNetErrorRetry(v);
        exceptionView.getApiErrorStatus().buttonListener = v -> onApiErrorRetry(v);
        presenter.bindView(exceptionView);

        this.titleLayout = findViewById(R.id.clTitle);
        this.maskView = findViewById(R.id.viewMask);

        int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
        // Grows the title bar by the status-bar height and pads its top, so its content sits below
        // the transparent status bar; e.g. a 48-pixel bar and a 24-pixel status bar give a
        // 72-pixel bar with 24 pixels of top padding.
        if (statusBarHeight != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
            titleParams.height = titleParams.height + statusBarHeight;
            titleLayout.setLayoutParams(titleParams);
            titleLayout.setPadding(0, statusBarHeight, 0, 0);

            // The mask gets the same LayoutParams object as the title bar, so both keep the
            // enlarged height.
            maskView.setLayoutParams(titleParams);
            maskView.setPadding(0,statusBarHeight,0,0);
        }

        this.nameText=findViewById(R.id.tvName);
        this.backToTopLayout = findViewById(R.id.clBackToTop);
        this.backLayout = findViewById(R.id.flBack);
        this.shareLayout = findViewById(R.id.flShare);
        this.cardLayout = findViewById(R.id.flCard);
        this.badgeText = findViewById(R.id.tvBadge);
        this.backToTopLayout.setOnClickListener(v -> onBackToTopClick(v));
        this.backLayout.setOnClickListener(v -> onBackClick(v));
        this.shareLayout.setOnClickListener(v -> onShareClick(v));
        this.cardLayout.setOnClickListener(v -> onCartClick(v));

        initListViews();
    }

    /**
     * Both retry buttons rerun the full load, including the share settings.
     */
    private void onNetErrorRetry(View v) {
        reloadAll();
    }

    private void onApiErrorRetry(View v) {
        reloadAll();
    }

    private void onBackToTopClick(View v){
        if (recyclerView != null){
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void onBackClick(View v) {
        Analytics.view(v).setTag("在相似商品页点击返回上一级").setParams(new AnalysisParams()
                .put("recipe_id", recipeId)).send();
        finish();
    }

    private void onShareClick(View v) {
        Analytics.view(v).setTag("在菜谱页点击分享菜谱").setParams(new AnalysisParams().put("recipe_id", recipeId)).send();
        share();
    }

    private void onCartClick(View v) {
        Router.open(this,"mall2c:///CART");
    }

    private void initListViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setProgressViewOffset(false, 0, AppUtils.dp2px(this, 100));
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        // Shows the spinner for the first load; the success and error consumers in loadDetail both
        // clear it.
        refreshLayout.setRefreshing(true);
        // The adapter starts with no items, and bindDetail fills it once a detail is accepted.
        adapter = new ItemAdapter<>(null);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        scrollThreshold = AppUtils.getScreenHeight(this) / 2;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Summing dy tracks the offset from the top; with a 960 threshold, the back-to-top
                // button appears after 961 pixels of scrolling and hides again on scrolling back
                // above that.
                scrollOffset += dy;
                if (Math.abs(scrollOffset) > scrollThreshold) {
                    backToTopLayout.setVisibility(View.VISIBLE);
                } else {
                    backToTopLayout.setVisibility(View.GONE);
                }
                // The title mask fades in over the first 200 pixels, e.g. an offset of 100 gives
                // an alpha of 0.5.
                maskView.setAlpha(Math.abs(scrollOffset) * 1.0f / 200);
            }
        });

    }

    /**
     * A pull refresh does not request the share settings again; only reloadAll and share do.
     */
    private void onRefresh() {
        loadDetail();
        syncCartIfLoggedIn();
    }

    private void initServices() {
        // The subscription is tied to this activity as lifecycle owner, and the event key is the
        // simple class name of AddCartEvent.
        LiveDataBus.getInstance().observe2(this, AddCartEvent.class.getSimpleName(), (Observer<AddCartEvent>) event -> onCartCountChanged(event));
        loginService = ServiceLocator.get(UserSession.class);
    }

    private void onCartCountChanged(AddCartEvent event) {
        // 更新购物车徽章数字
        if (event != null && event.getValue() != null) {
            // The event's count, not an id, is what reaches the badge.
            int cartId = event.getValue().getCount();
            updateBadge(cartId);
        }
    }

    private void syncCartIfLoggedIn() {
        // Runs only when the session service was found and reports a logged-in user.
        if (loginService != null && loginService.isLoggedIn()) {
            AddCartHelper.Companion.getInstance().addCartFromList(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        pageStat = Analytics.getInstance().getSessionTracker().buildPageEvent(this);
    }

    private void reloadAll() {
        loadDetail();
        syncCartIfLoggedIn();
        loadShareInfo();
    }

    private void updateBadge(int badgeCount) {
        // A negative count is ignored, so the badge keeps its last value, while zero hides it
        // through setBadgeCount.
        if (badgeCount < 0) {
            return;
        }
        if (null != badgeText) {
            setBadgeCount(badgeCount);
        }
    }

    public void setBadgeCount(int count) {
        if (badgeText == null) {
            return;
        }
        // Only positive counts are shown; anything else hides the badge and clears its text.
        if (count > 0) {
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText(String.valueOf(count));
        } else {
            badgeText.setVisibility(View.GONE);
            badgeText.setText(null);
        }
    }

    @SuppressLint("CheckResult")
    private void loadDetail() {
        // The API is looked up on first use and shared with loadShareInfo.
        if (recipeApi == null) {
            recipeApi = ServiceLocator.get(NetManagerApi.class).getService(RecipeApi.class);
        }
        DishDetailRequest request = new DishDetailRequest();
        request.setDishId(recipeId);
        // The request runs on the io scheduler, its result is handled on the main thread, and it
        // passes through the presenter's response transformer before reaching the consumers.
        recipeApi.getDishDetail(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer(presenter))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onDetailLoaded((DishDetail) o);
                    }

                    public void onDetailLoaded(DishDetail detail) {
                        if (null != detail) {
                            // Only a detail with effect status 1 and delete status 0 is shown; any
                            // other shows the empty state, and a null detail leaves the list as it
                            // was, while the spinner stops in all three cases.
                            if (detail.getEffectStatus() == 1
                                    && detail.getDeleteStatus() == 0) {
                                recipeDetail = detail;
                                bindDetail(detail);

                            }else{
                                exceptionView.showEmpty();
                            }
                        }
                        refreshLayout.setRefreshing(false);
                    }

                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onLoadError((Throwable) o);
                    }

                    // A failure only stops the spinner here and leaves the current list and
                    // recipeDetail unchanged.
                    public void onLoadError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void bindDetail(DishDetail detail) {
        // Names longer than 10 characters are cut for the title bar; e.g. a 12-character name
        // shows its first 10 plus "...", while a name of exactly 10 is shown whole.
        if(detail.getDishName()!=null&&detail.getDishName().length()>10){
            StringBuilder stringBuilder=new StringBuilder(detail.getDishName().substring(0,10));
            stringBuilder.append("...");
            nameText.setText(stringBuilder.toString());
        }else{
            nameText.setText(detail.getDishName());
        }
        // Clearing first makes a refresh replace the rows instead of appending to them.
        adapter.clear();
        adapter.notifyDataSetChanged();
        if(!TextUtils.isEmpty(detail.getDishPic())){
            RecipeImageItem imageItem=new RecipeImageItem(detail.getDishPic());
            adapter.addItem(imageItem);
        }
        if(!TextUtils.isEmpty(detail.getDishName())){
            RecipeTitleItem titleItem=new RecipeTitleItem(detail.getDishName());
            adapter.addItem(titleItem);
        }
        // Each ingredient gets its own row, in the order the list gives.
        if (null!=detail.getFoodInfo()&&detail.getFoodInfo().size()>0){
            for(int i=0;i<detail.getFoodInfo().size();i++){
                RecipeIngredientsItem ingredientsItem=new RecipeIngredientsItem(detail.getFoodInfo().get(i),TAG,pageStat);
                adapter.addItem(ingredientsItem);
            }
        }
        if(null!=detail.getCookStep()&&detail.getCookStep().size()>0){
            // The divider is added only when there is at least one step, so it always precedes the
            // step rows.
            RecipeDividerItem dividerItem=new RecipeDividerItem(10);
            adapter.addItem(dividerItem);

             for(int i=0;i<detail.getCookStep().size();i++){
                 DishDetail.CookStep cookStep=detail.getCookStep().get(i);
                 // Only the first step starts expanded; these setters change the step objects
                 // inside the detail, which is also the object kept in recipeDetail.
                 if(i==0){
                     cookStep.setExpanded(true);
                 }
                 // Labels each step with its position out of the total; e.g. the second of five
                 // steps ends in "2/5".
                 cookStep.setExtra("步骤" + (i+1) + "/" + detail.getCookStep().size());
                 RecipeStepItem stepItem = new RecipeStepItem(detail.getCookStep().get(i));
                 adapter.addItem(stepItem);
             }
        }
        adapter.notifyDataSetChanged();
    }

    public void loadShareInfo(){
        if(recipeApi==null){
            recipeApi=ServiceLocator.get(NetManagerApi.class).getService(RecipeApi.class);
        }
        // The share request is built with the fixed argument shown, independent of the recipe id.
        ObservableUtil.subscribe(recipeApi.getMpShareInfo(new ShareInfoRequest("2")), new RequestCallback<ApiResponse<ShareData>>() {
            @Override
            public void onSuccess(ApiResponse<ShareData> response) {
                // Data takes precedence; only a response without data but with a non-empty error
                // message is handed to ViewHelper.openRoute.
                if (null != response && null != response.getData()) {
                    shareInfo = response.getData();
                } else if (null != response && null != response.getError()) {
                   if(!TextUtils.isEmpty(response.getError().getMsg())){
                       ViewHelper.openRoute(response.getError().getMsg());
                   }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure is only logged, and shareInfo keeps whatever value it had before.
                AppLogger.logException(e);
            }
        });
    }

    private void share() {
        if (null != shareInfo){
            // Every condition must hold for a share: settings loaded with a mini program id and
            // page path, plus an accepted detail that has a picture.
            if(!TextUtils.isEmpty(shareInfo.getMiniProgramId())&&!TextUtils.isEmpty(shareInfo.getPagePath())){
                if(null!=recipeDetail){
                    if(!TextUtils.isEmpty(recipeDetail.getDishPic())){
                        // The loading indicator covers the asynchronous picture load and is
                        // dismissed in the callback before sharing.
                        LoadingUtils.show(this);
                        ViewHelper.loadBitmap(recipeDetail.getDishPic(), new ViewHelper.OnBitmapLoadedListener() {
                            @Override
                            public void onBitmapLoaded(Bitmap bmp) {
                                LoadingUtils.dismiss();
                                // The web link is the configured URL plus the recipe id as a query
                                // parameter; e.g. ".../dish" and id 42 give ".../dish?dishid=42".
                                String webUrl=shareInfo.getWebUrl()+"?dishid="+recipeId;
                                WeChatShare.getInstance().shareMiniProgram(shareInfo.getShareType(),shareInfo.getMiniProgramId(),webUrl,shareInfo.getPagePath(),recipeDetail.getDishName(),recipeDesc,bmp);
                            }
                        });
                        // Returning here keeps the fallback request below from running when the
                        // share has been started.
                        return;
                    }
                }
            }
        }
        // Reached when any condition above fails, so the tap only fetches the share settings again
        // and the user has to tap once more.
        loadShareInfo();
    }

    @Override
    public boolean intercept(Object data) {
        // A detail counts as having content if it has any ingredient, any step, a picture or a
        // name; e.g. one with only a name returns true, while one with empty lists, no picture and
        // no name returns false, as does any data that is not a DishDetail.
        if (data instanceof DishDetail) {
            DishDetail detail = (DishDetail) data;
            return (detail.getFoodInfo() != null && detail.getFoodInfo().size() > 0)||
                    (detail.getCookStep()!=null&&detail.getCookStep().size()>0)||
                    !TextUtils.isEmpty(detail.getDishPic())||
                    !TextUtils.isEmpty(detail.getDishName());
        }
        return false;
    }
}

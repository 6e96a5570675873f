/*
 * Home screen fragment with a title bar holding location and search entries above a list. At
 * startup it fires three requests without waiting on any: configuration, the home page sections
 * and the default search keyword. The home page response is turned into adapter items section by
 * section through HomeSectionBuilder. A RecommendSection attached to the same RecyclerView appends
 * paged recommended goods below those items and is refreshed after every render. Pull-to-refresh,
 * a flagged location change and a true login event reload the page, and the title mask fades in as
 * the list scrolls.
 */
package com.telbevik.malltoc;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import com.telbevik.malltoc.prefs.CommonSp;
import com.telbevik.malltoc.prefs.SearchSp;
import com.telbevik.malltoc.widget.XRecyclerView;
import androidx.lifecycle.Observer;
import androidx.fragment.app.Fragment;

@AnalysisPageInfo(pageId = 668, pageUrl = "http://shop.example/home")
public class HomeFragment extends Fragment {

    private ConstraintLayout titleLayout;
    private SwipeRefreshLayout refreshLayout;
    private ConstraintLayout locationLayout;
    private TextView locationText;
    private TextView searchText;
    private SearchSp searchPrefs;
    private XRecyclerView recyclerView;
    /**
     * Holds the home section items; RecommendSection later wraps it in a merged adapter, so these
     * items always come first in the list.
     */
    private final ItemAdapter<AdapterItem> adapter = new ItemAdapter<>(null);
    private HomePageApi homeApi;
    /**
     * Created on the first empty response and reused on every later one.
     */
    private ExceptionItem emptyItem;
    private SearchApi searchApi;
    /**
     * The colour resource is resolved to a colour int in the constructor; the channel is
     * "homepage" and the source is null.
     */
    private RecommendSection recommendSection = new RecommendSection(R.color.color_FAFAFA, "homepage");
    private ConstraintLayout searchLayout;
    private CommonSp commonPrefs;
    private MaterialApi configApi;
    private int scrollY;
    /**
     * These defaults apply only when bindViews has no Context; otherwise both values are
     * recomputed there from the status bar height.
     */
    private int alphaOffset = 0;
    private int alphaRange = 200;
    private View titleMask;
    private AddressSource locationService = ServiceLocator.get(AddressSource.class);
    private AddressRouter popupGate = ServiceLocator.get(AddressRouter.class);
    /**
     * The interceptor returns true for every value and is wrapped into the presenter that
     * pageObserver uses; bindViews later binds that presenter to the exception view group.
     */
    private PresenterContract.SuccessInterceptor eventListener = (PresenterContract.SuccessInterceptor) o -> true;
    private PresenterContract.Presenter eventCallback = new PresenterContract.DefaultPresenter(eventListener);
    /**
     * Composed into the home page request so that its callback receives an unwrapped
     * HomePageResponse.
     */
    private ResponseTransformer<HomePageResponse> pageObserver = new ResponseTransformer<>(eventCallback);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchPrefs = PrefsFactory.create(Mall2CApp.getInstance(), SearchSp.class);
        commonPrefs = PrefsFactory.create(Mall2CApp.getInstance(), CommonSp.class);
        bindViews(view);
        // Each call only starts a request, so the three callbacks can arrive in any order.
        loadConfig();
        loadHomePage();
        loadSearchKeyword();
        observeLocation();
        observeLoginState();
    }

    private void bindViews(View view) {
        titleLayout = view.findViewById(R.id.clTitle);
        titleMask = view.findViewById(R.id.viewTitleMask);
        // A height of 0 skips the enlargement below, but h still feeds the alpha range further
        // down.
        int h = StatusBarHelper.getStatusBarHeight(getContext());
        if (h != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
            // The title bar and the mask grow by the status bar height and the title is padded by
            // the same amount, so its contents sit below the status bar.
            lp.height = lp.height + h;
            titleLayout.setLayoutParams(lp);
            titleLayout.setPadding(0, h, 0, 0);

            ConstraintLayout.LayoutParams lpMask = (ConstraintLayout.LayoutParams) titleMask.getLayoutParams();
            lpMask.height = lpMask.height + h;
            titleMask.setLayoutParams(lpMask);
        }
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        ViewHelper.setRefreshColors(refreshLayout);
        // Posted so that the title has been measured before its height is used for the spinner
        // offset.
        refreshLayout.post(this::showRefreshOffset);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        locationLayout = view.findViewById(R.id.clLocation);
        locationText = view.findViewById(R.id.tvLocation);
        locationLayout.setOnClickListener(this::onLocationClick);
        searchText = view.findViewById(R.id.tv_search);
        // Shows the keyword stored by the last successful loadSearchKeyword until the new request
        // answers.
        String lastSearch = searchPrefs.defaultKeyword().get();
        if (!TextUtils.isEmpty(lastSearch)) {
            searchText.setText(lastSearch);
        }
        searchLayout = view.findViewById(R.id.clSearch);
        searchLayout.setOnClickListener(this::onSearchClick);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);

        if(getContext() != null){
            // Example: if dp2px gives 150 for 50 dp and 600 for 200 dp and h is 72, alphaRange is
            // 222 and alphaOffset is 600 - 444 = 156, so the mask starts to show after 156 px of
            // scrolling and reaches alpha 1 at 378 px.
            alphaRange = AppUtils.dp2px(getContext(), 50) + h;
            alphaOffset = AppUtils.dp2px(getContext(),200) - (alphaRange * 2);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = scrollY + dy;
                titleMask.setAlpha((float)(scrollY - alphaOffset) * 1.0f / alphaRange);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses while the list moves and resumes once it settles; the
                // getActivity checks skip this once the fragment has no activity.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(getActivity() != null) {
                        Glide.with(getActivity()).resumeRequests();
                    }
                }else {
                    if(getActivity() != null) {
                        Glide.with(getActivity()).pauseRequests();
                    }
                }
            }
        });
        // attach needs the adapter set above and throws IllegalArgumentException when there is
        // none. It replaces the LinearLayoutManager with a two-column grid and the adapter with a
        // merged one that keeps the home items first.
        recommendSection.attach(recyclerView);
        Mall2cExceptionViewGroup vg = view.findViewById(R.id.exceptionViewGroup);
        // Both error states retry only the home page request, not the config or the keyword.
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHomePage();
            }
        };
        vg.getNetErrorStatus().buttonListener = retry;
        vg.getApiErrorStatus().buttonListener = retry;
        // pageObserver wraps this same presenter, so the view group is tied to the home page
        // request.
        eventCallback.bindView(vg);
    }

    private void showRefreshOffset() {
        // The spinner starts at the bottom of the title bar and travels 150 px further, so it is
        // not drawn under the title.
        refreshLayout.setProgressViewOffset(false, titleLayout.getHeight(), titleLayout.getHeight() + 150);
    }

    /**
     * Pull-to-refresh reloads the sections and the keyword but not the config, which refreshAll
     * also reloads.
     */
    private void onRefresh() {
        loadHomePage();
        loadSearchKeyword();
    }

    private void onLocationClick(View v) {
        // The click event is sent only when the fragment is attached and a page event can be
        // built; navigation happens in either case.
        if (getActivity() != null){
            AnalysisEventPage src = Analytics.getInstance().getSessionTracker().buildPageEvent(this);
            if (src != null){
                Analytics.newEventBuilder().setPageId(src.pageId)
                        .setUrl(src.url)
                        .setReferrer(src.referrer)
                        .setType(2)
                        .setSpm("n.668.5179.0").send();
            }
        }
        Router.open(v.getContext(), "mall2c:///addressSelect");
    }

    private void onSearchClick(View v) {
        // Same tracking pattern as onLocationClick, with its own spm value, before search opens.
        if (getActivity() != null){
            AnalysisEventPage src = Analytics.getInstance().getSessionTracker().buildPageEvent(this);
            if (src != null){
                Analytics.newEventBuilder().setPageId(src.pageId)
                        .setUrl(src.url)
                        .setReferrer(src.referrer)
                        .setType(2)
                        .setSpm("n.668.5180.0").send();
            }
        }
        Router.open(v.getContext(), "mall2c:///search");
    }

    private void observeLocation() {

        // The observer is registered with this fragment passed as owner, and the current address
        // is shown at once instead of waiting for the first event.
        LiveDataBus.getInstance().observe2(this, "0Oo0oOBo000oOBo0", (Observer<AddressChangeEvent>) addressChangeEvent -> onLocationChanged(addressChangeEvent));
        AddressSource.Address address = locationService.getAddress();
        if (address != null) {
            locationText.setText(address.getAddressHead());
        }

    }

    private void onLocationChanged(AddressChangeEvent addressChangeEvent) {
        if (addressChangeEvent == null) return;

        // 是否需要刷新数据
        if (addressChangeEvent.isFlag()) {
            refreshAll();
        }

        // 更新位置显示
        AddressSource.Address address = addressChangeEvent.getValue();
        // The location text is updated whether or not a refresh was requested.
        locationText.setText(address.getAddressHead());
    }

    private void observeLoginState() {
        LiveDataBus.getInstance().observe2(this, "0oOBo00Oo00oOBo0", (Observer<LoginEvent>) loginEvent -> onLoginStateChanged(loginEvent));
    }

    private void onLoginStateChanged(LoginEvent loginEvent) {
        if (loginEvent == null) return;

        // Only a true value reloads everything; false is ignored.
        if (loginEvent.getValue()) {
            refreshAll();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start and handed to recommendSection, which uses it for the items it
        // creates on later page loads.
        AnalysisEventPage pageInfo = Analytics.getInstance().getSessionTracker().buildPageEvent(this);
        recommendSection.setPageInfo(pageInfo);
    }

    private void refreshAll() {
        loadHomePage();
        loadConfig();
        loadSearchKeyword();
    }

    private void loadConfig() {
        // The service is created on first use and cached for later calls.
        if (configApi == null) {
            configApi = ServiceLocator.get(NetManagerApi.class).getService(MaterialApi.class);
        }

        ObservableUtil.subscribe(
                configApi.getMaterialConfig(new MaterialRequest()),
                new RequestCallback<ApiResponse<ServiceConfig>>() {
                    @Override
                    public void onSuccess(ApiResponse<ServiceConfig> response) {
                        // A missing response or missing data leaves the stored values as they
                        // were.
                        if (response == null || response.getData() == null) return;
                        ServiceConfig config = response.getData();
                        String venueUrl = config.getVenueUrl();
                        // The config values are copied into static fields of SessionStore and
                        // ConfigHolder, and the venue URL into preferences, where other code reads
                        // them.
                        SessionStore.token = config.getKfTel();
                        SessionStore.userId = config.getKfTime();
                        commonPrefs.venueUrl().put(venueUrl);
                        ConfigHolder.config = config.getKf();
                    }

                    // Failures are ignored, and the previous values stay in place.
                    @Override
                    public void onError(Throwable error) {

                    }
                });
    }

    private void loadHomePage() {
        if (homeApi == null) {
            homeApi = ServiceLocator.get(NetManagerApi.class).getService(HomePageApi.class);
        }
        // Both success and error turn the spinner off, so every request that starts it also stops
        // it.
        setRefreshing(true);
        ObservableUtil.subscribe(homeApi.fetchHome().compose(pageObserver),
                new RequestCallback<HomePageResponse>() {
                    @Override
                    public void onSuccess(HomePageResponse homePageResponse) {
                        setRefreshing(false);
                        showHeaderBanner(homePageResponse);
                        renderSections(homePageResponse);
                    }

                    @Override
                    public void onError(Throwable error) {
                        setRefreshing(false);
                    }
                });
    }

    private void loadSearchKeyword() {
        if (searchApi == null) {
            searchApi = ServiceLocator.get(NetManagerApi.class).getService(SearchApi.class);
        }

        ObservableUtil.subscribe(searchApi.getDefaultWords(new DefaultWordsRequest()),
                new RequestCallback<ApiResponse<SearchPage>>() {
                    @Override
                    public void onSuccess(ApiResponse<SearchPage> response) {
                        SearchPage page = response.getData();
                        if (page == null) return;
                        SearchWord defaultWord = page.getDefaultWord();
                        String text = defaultWord != null ? defaultWord.getContent() : null;
                        // When the page has no default word, or the word has no content, the
                        // placeholder 搜索 is shown and also stored, replacing any earlier keyword.
                        if (text != null) {
                            searchText.setText(text);
                            searchPrefs.defaultKeyword().put(text);
                        } else {
                            searchText.setText("搜索");
                            searchPrefs.defaultKeyword().put("搜索");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
    }

    private void showHeaderBanner(HomePageResponse response) {
        if (response != null) {
            // The list itself takes the gradient colours and background image of the response.
            LayoutStyle style = new LayoutStyle();
            style.setBgColorStart(response.getBgColorStart());
            style.setBgColorEnd(response.getBgColorEnd());
            style.setBgImg(response.getBgImg());
            ViewBinder.applyStyle(recyclerView, style);
        }
    }

    private void renderSections(HomePageResponse response) {
        // An empty or missing section list clears everything and shows a single empty-state item,
        // but recommendations are still refreshed so goods appear below it.
        if (response.getSections() == null || response.getSections().size() <= 0) {
            adapter.clear();
            recommendSection.clear();
            if (emptyItem == null) {
                ListItemModel model = new ListItemModel();
                model.setItemType(R.mipmap.img_default_empty);
                model.setSubtitle("数据为空");
                emptyItem = new ExceptionItem(model);
            }
            adapter.addItem(emptyItem);
            recommendSection.refresh();
            return;
        }
        // One page event is built per render and passed to every section builder.
        AnalysisEventPage pageInfo = Analytics.getInstance().getSessionTracker().buildPageEvent(this);
        adapter.clear();
        // Only the last popup section in the list is kept, because each one overwrites this
        // variable.
        PopupSection popup = null;
        if (response.getSections().size() > 0) {
            for (int i = 0; i < response.getSections().size(); i++) {
                JsonObject jsonObject = response.getSections().get(i).getAsJsonObject();
                // Each section object is expected to hold a string "code"; codes not listed below
                // add nothing.
                String code = jsonObject.get("code").getAsString();
                switch (code) {
                    case "img_1xn":
                    case "img_2xn":
                    case "img_3xn":
                        // 1, 2, 3 列展示
                    case "img_4xn":
                        // 4 列展示
                        HomeSectionBuilder.buildSectionA(adapter, jsonObject, pageInfo);
                        break;
                    case "img_2xn_1":
                        // 2xn + 1
                        HomeSectionBuilder.buildSectionB(adapter, jsonObject, pageInfo);
                        break;
                    case "img_1_1_2":
                        // 1, 1 + 2
                        HomeSectionBuilder.buildSectionC(adapter, jsonObject, pageInfo);
                        break;
                    case "scroller":
                        // Only a scroller that is the very first section gets true.
                        if (i == 0) {
                            HomeSectionBuilder.buildScroller(adapter, jsonObject, true, pageInfo);
                        } else {
                            HomeSectionBuilder.buildScroller(adapter, jsonObject, false, pageInfo);
                        }
                        break;
                    case "popup":
                        popup = HomeSectionBuilder.buildPopup(jsonObject);
                        break;
                    case "mcdj_goods":
                        HomeSectionBuilder.buildGoods("mcdj_goods", adapter, jsonObject, "homepage", pageInfo);
                        break;
                    case "mcdj_goods_group":
                        HomeSectionBuilder.buildGoods("mcdj_goods_group", adapter, jsonObject, "homepage", pageInfo);
                        break;
                    case "icon":
                        HomeSectionBuilder.buildIcon(adapter, jsonObject, pageInfo);
                        break;
                }
            }

        }
        // One full notify covers everything the builders added after clear; recommendations and
        // the popup follow once the items are in place.
        adapter.notifyDataSetChanged();
        recommendSection.refresh();
        showPopup(popup);
    }

    private void showPopup(PopupSection popup) {
        if (popup == null) return;
        // The popup shows only when popupGate allows its id and it has at least one item, and only
        // the first item is used.
        if (popupGate.shouldShow(popup.getPopupId())
                && popup.getItems() != null && popup.getItems().size() > 0) {
            int imageH = 300;
            int imageW = 250;

            // The height keeps the item's aspect ratio at 250 px width: a 500 x 600 item gives 250
            // * 600 / 500 = 300 and a 750 x 450 item gives 150. A width of 0 keeps the default 300
            // and avoids dividing by zero.
            if (popup.getItems().get(0).getWidth() > 0) {
                imageH = imageW * popup.getItems().get(0).getHeight() / popup.getItems().get(0).getWidth();
            }

            CmsDialog dialog = new CmsDialog(getContext())
                    .build()
                    .setImageSize(250, imageH)
                    .loadImage(popup.getItems().get(0).getContent())
                    .setOnImageClickListener(v -> onPopupClick(popup, v));
            dialog.show();
        }
    }

    private static void onPopupClick(PopupSection popup, View v) {
        // Tapping the image routes by the first item's action and payload.
        CmsRouter.navigate(v.getContext(),
                popup.getItems().get(0).getAction(),
                popup.getItems().get(0).getPayload());
    }

    private void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }
}

/*
 * Runs the product search screen: before any search it lists saved history and hot words, and
 * after a query it fills one RecyclerView with paged goods results. Searches go through onRequest
 * and search to SearchPresenter, whose callbacks (onHistory, onDefaultWords, onResult, onFailure,
 * onThrowable) update the shared ItemAdapter. The fields pageNumber, loadedCount, totalCount,
 * loading and pendingKeyword together decide whether scrolling loads another page and whether an
 * answer is shown or dropped. First-page queries are also saved as history in SearchSp prefs, at
 * most ten entries with the newest first.
 */
package com.telbevik.malltoc.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.AnalysisEventPage;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.ApiResponse;
import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.BaseResponse;
import com.telbevik.malltoc.CmsRouter;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.ExceptionItem;
import com.telbevik.malltoc.GoodsItem;
import com.telbevik.malltoc.Goods1xnItem;
import com.telbevik.malltoc.GoodsItemOption;
import com.telbevik.malltoc.SharedGsonUtil;
import com.telbevik.malltoc.HotSearchAdapter;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.ListItemModel;
import com.telbevik.malltoc.LoadListener;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.AppLogger;
import com.telbevik.malltoc.KeywordResult;
import com.telbevik.malltoc.RecommendSection;
import com.telbevik.malltoc.SearchCallback;
import com.telbevik.malltoc.SearchHistoryAdapter;
import com.telbevik.malltoc.SearchHistoryListener;
import com.telbevik.malltoc.SearchPresenter;
import com.telbevik.malltoc.SearchWord;
import com.telbevik.malltoc.StatusBarHelper;
import com.telbevik.malltoc.PrefsFactory;
import com.telbevik.malltoc.ToastUtils;
import com.telbevik.malltoc.component.excep.ExceptionView;
import com.telbevik.malltoc.prefs.SearchSp;
import com.telbevik.malltoc.widget.SearchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页Activity
 */
@AnalysisPageInfo(pageId = 678, pageUrl = "http://shop.example/search")
public class SearchActivity extends DoubleBackExitActivity implements SearchCallback, LoadListener, SearchHistoryListener {

    /**
     * Passed as a tag to each Goods1xnItem built from search results.
     */
    private static final String TAG = SearchActivity.class.getSimpleName();

    private SearchLayout searchLayout;
    private ExceptionView exceptionView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ItemAdapter<AdapterItem> adapter;
    private SearchHistoryAdapter historyAdapter;
    private HotSearchAdapter suggestionAdapter;

    private SearchPresenter presenter;
    /**
     * Last page requested; loadMore increments it before asking, and onResult steps it back when a
     * page comes back empty or without data, so the next scroll asks for the same page again.
     */
    private int pageNumber;
    /**
     * Both counts start at 0, so loadMore does nothing until a first result sets totalCount.
     */
    private int totalCount; // 总数
    private int loadedCount; // 已加载数
    /**
     * Set in search just before a request is sent and cleared at the top of onResult; while true,
     * loadMore and further searches send nothing.
     */
    private boolean loading; //是否正在加载中
    private String pendingKeyword; // a keyword searched while a request was in flight
    private SearchSp searchPrefs;//存放搜索历史的prefs

    /**
     * Built on first use and reused by every later showEmptyState call.
     */
    private ExceptionItem emptyItem; // 空状态item
    private AnalysisEventPage tracker;
    /**
     * Recommendation section attached to the same RecyclerView; it is cleared when a new search
     * starts and refreshed once all results are loaded or the empty state is shown.
     */
    private RecommendSection pageHelper = new RecommendSection(R.color.color_FAFAFA, "searchpage");

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, R.color.color_FFFFFF, R.color.color_A7A7A7);
        this.setContentView(R.layout.activity_search);
        // initViews must run first because it creates the presenter and the adapter that the
        // presenter callbacks fill.
        initViews();
        loadInitialData();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // The analytics callback is registered before searchLayout is assigned, hence the null
        // check; the keyword is read each time the tracker builds its params, so it reflects the
        // current text.
        Analytics.getInstance().getViewTracker().setCallback(findViewById(R.id.rootView), builder -> {
            String keyword = "";
            if (searchLayout != null) {
                keyword = searchLayout.getSearchKeyword();
            }
            builder.setParams(builder.getParamsOrEmpty().put("keyword", keyword));
        });

        // The same SearchSp instance is given to the presenter and used by saveHistoryKeyword and
        // onClearHistory.
        searchPrefs = PrefsFactory.create(this, SearchSp.class);
        presenter = new SearchPresenter(this, searchPrefs);
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setOnSearchActionListener(this);

        exceptionView = findViewById(R.id.exceptionView);
        recyclerView = findViewById(R.id.recyclerview);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemAdapter<>(null);
        recyclerView.setAdapter(adapter);
        pageHelper.attach(recyclerView);

        // 滑动到底部检查是否自动加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Fires when the last visible position reaches the final adapter index, e.g.
                    // 19 with 20 items; repeated scroll events are filtered by the count and
                    // loading checks in loadMore.
                    int lastCompletelyVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (lastCompletelyVisibleItem >= adapter.getItemCount() - 1) {
                        loadMore();
                    }
                }
            }
        });
    }

    private void loadInitialData() {
        // Both requests run independently; onDefaultWords clears the list and re-adds any history
        // section ahead of the hot words.
        presenter.loadHistory();
        presenter.loadHotWords();
    }

    @Override public void onStart() {
        super.onStart();
        // A new page event is built on every start and handed to the recommendation section; goods
        // items keep the tracker that was current when they were created.
        tracker = Analytics.getInstance().getSessionTracker().buildPageEvent(this);
        pageHelper.setPageInfo(tracker);
    }

    /**
     * Sends a request only when none is in flight; a later page asked for during a request is
     * dropped, and the next scroll to the bottom asks again.
     */
    private void search(final String keyword, int pageNumber) {
        // A first page clears the list and counters before the in-flight check. A page-1 call
        // during a request clears the screen and is sent when that request's answer arrives.
        if (pageNumber == 1) {
            adapter.clear();
            pageHelper.clear();
            loadedCount = 0;
            totalCount = 0;
            this.pageNumber = 1;
        }
        if (loading) {
            if (pageNumber == 1) {
                pendingKeyword = keyword;
            }
            return;
        }
        loading = true;
        presenter.loadKeywordPage(keyword, pageNumber);
    }

    @Override public void setLoading(boolean loading) {
        if (loading) {
            LoadingUtils.show(this);
        } else {
            LoadingUtils.dismiss();
        }
    }

    /**
     * Adds the history section after whatever the list holds; a null history adds nothing.
     */
    @Override public void onHistory(List<SearchWord> history) {
        if (history != null) {
            historyAdapter = new SearchHistoryAdapter(history, this);
            adapter.addItem(historyAdapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the idle list: the history section first if one exists, then hot words if any; the
     * default word is passed to the search layout only when not empty.
     */
    @Override public void onDefaultWords(String defaultWord, List<SearchWord> list) {
        adapter.clear();
        if (historyAdapter != null) {
            adapter.addItem(historyAdapter);
        }
        if (!TextUtils.isEmpty(defaultWord)) {
            searchLayout.setDefaultSearchStr(defaultWord);
        }
        if (list != null && list.size() > 0) {
            suggestionAdapter = new HotSearchAdapter(list, this);
            adapter.addItem(suggestionAdapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理搜索结果
     * @param response 返回参数
     * @param pageNumber 页码
     */
    @Override public void onResult(ApiResponse<KeywordResult> response, int pageNumber) {
        // Cleared before anything else so the pending search below, and later scroll loads, can
        // send.
        loading = false;
        if (pendingKeyword != null) {
            // The answer is for an earlier keyword, so the newest keyword is searched instead.
            String keyword = pendingKeyword;
            pendingKeyword = null;
            search(keyword, 1);
            return;
        }
        if (response != null && response.getData() != null) {
            totalCount = response.getData().getTotal();
            List<GoodsItem> list = response.getData().getList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Goods1xnItem itemGoods = new Goods1xnItem(list.get(i), new GoodsItemOption.Builder().setWidth(0).build(), TAG, tracker);
                    adapter.addItem(itemGoods);
                }
                // Pages count as 20 goods here: page 3 returning 7 goods gives 2*20+7 = 47 loaded;
                // with a total of 47 the recommendation section is refreshed below the results.
                loadedCount = (pageNumber - 1) * 20 + list.size();
                if (loadedCount >= totalCount) {
                    pageHelper.refresh();
                }
            } else {
                // An empty page undoes the increment made by loadMore, e.g. an empty page 3 sets
                // pageNumber back to 2 and leaves the screen as it is; only when it falls to 0
                // (page 1 found nothing) is the list replaced by the empty-state item.
                this.pageNumber--;
                if (this.pageNumber <= 0) {
                    this.pageNumber = 0;
                    adapter.clear();
                    BaseResponse data = new BaseResponse();
                    data.setMsg("抱歉，暂未找到相关产品");
                    showEmptyState(data);
                }
            }
        } else {
            // A null response or null data is handled exactly like an empty page.
            this.pageNumber--;
            if (this.pageNumber <= 0) {
                this.pageNumber = 0;
                adapter.clear();
                BaseResponse data = new BaseResponse();
                data.setMsg("抱歉，暂未找到相关产品");
                showEmptyState(data);
            }
        }
    }

    /*
     * 设置搜索与异常提示的控件的显隐
     * @param flag 是否显示异常提示
     */
    private void setEmptyVisible(Boolean flag) {
        // INVISIBLE keeps the list's layout space while the error view is shown over it.
        if (flag) {
            exceptionView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            exceptionView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存关键词到本地
     * @param kw 搜索关键词
     */
    private void saveHistoryKeyword(String kw) {
        long start = System.currentTimeMillis();
        String history = searchPrefs.historyKeyword().get();
        // History is stored as a JSON list of strings; when parsing yields null a new list is
        // started.
        List<String> list = SharedGsonUtil.parseList(history, String.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        // A new word goes to the front and the list is cut to 10, so an eleventh word drops the
        // oldest; a repeated word is only moved to the front, keeping the size unchanged.
        if (!list.contains(kw)) {
            list.add(0, kw);
            if (list.size() > 10) {
                list = list.subList(0, 10);
            }
        } else {
            list.remove(kw);
            list.add(0, kw);
        }

        String json = SharedGsonUtil.toJson2(list);
        searchPrefs.historyKeyword().put(json);

        // Only refreshes the history section's data; it appears in the list again through
        // onDefaultWords or onEmpty.
        buildHistoryAdapter(list);
        long end = System.currentTimeMillis();
        AppLogger.logError("time:" + (end - start));
    }

    private void buildHistoryAdapter(List<String> list) {
        List<SearchWord> searchWords = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (String word : list) {
                SearchWord searchWord = new SearchWord();
                searchWord.setContent(word);
                searchWords.add(searchWord);
            }
        }
        // Reuses the existing adapter so an instance already placed in the list shows the new
        // words.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(searchWords, this);
        } else {
            historyAdapter.setHistory(searchWords);
        }
    }

    /**
     * 网络异常
     * @param throwable 异常
     */
    @Override public void onThrowable(Throwable throwable) {
        // With no items the full-screen error view shows a retry message; otherwise the items stay
        // and only a toast appears.
        if (adapter.isEmpty()) {
            exceptionView.hideAll();
            exceptionView.setSecondText("获取数据失败，请重试").setImageResId(R.mipmap.img_default_search);
            setEmptyVisible(true);
        } else {
            ToastUtils.show(this, "网络异常");
        }
    }

    /**
     * 接口异常
     * @param response 错误信息
     */
    @Override public void onFailure(BaseResponse response) {
        if (response != null) {
            if (adapter.isEmpty()) {
                showEmptyState(response);
            } else {
                ToastUtils.show(this, response.getMsg());
            }
        } else {
            ToastUtils.show(this, "未知错误");
        }
    }

    private void showEmptyState(BaseResponse response) {
        // Clears recommendations, adds the shared empty item after whatever the adapter holds,
        // then refreshes the recommendation section beneath it.
        pageHelper.clear();
        if (emptyItem == null) {
            ListItemModel data = new ListItemModel();
            data.setItemType(R.mipmap.img_default_search);
            data.setSubtitle("抱歉、暂未找到相关商品");
            emptyItem = new ExceptionItem(data);
        }
        adapter.addItem(emptyItem);
        pageHelper.refresh();
    }

    //加载下页数据
    private void loadMore() {
        if (loadedCount >= totalCount) {
            return;
        }
        if (loading) {
            return;
        }
        // The next page uses the text currently in the search box, not the keyword of the previous
        // request.
        String keyword = searchLayout.getSearchKeyword();
        if (!TextUtils.isEmpty(keyword)) {
            pageNumber++;
            onRequest(keyword, pageNumber);
        }
    }

    /**
     * 历史记录点击
     * @param searchWord 历史记录
     */
    @Override public void onHistoryClick(SearchWord searchWord) {
        if (searchWord != null) {
            // Entries carrying both a payload and a non-zero action open a CMS route instead of
            // searching.
            if (searchWord.getPayload() != null && searchWord.getAction() != 0) {
                CmsRouter.navigate(this, searchWord.getAction(), searchWord.getPayload());
            } else {
                String keyword = searchWord.getContent();
                if (!TextUtils.isEmpty(keyword)) {
                    adapter.clear();
                    onRequest(keyword, 1);
                    searchLayout.setSearchText(keyword);
                }
            }
        }
    }

    /**
     * 删除历史记录
     */
    @Override public void onClearHistory() {
        if (searchPrefs != null) {
            // Writing null empties the stored history; position 0 is removed because
            // onDefaultWords and onEmpty place the history section first.
            searchPrefs.historyKeyword().put(null);
            historyAdapter = null;
            adapter.removeItem(0);
        }
    }

    /**
     * 发起查询, 第一页时保存搜索历史
     */
    @Override public void onRequest(String query, int pageNumber) {
        search(query, pageNumber);
        // The keyword is saved on page 1 even when search only stored it as pending.
        if (pageNumber == 1) {
            saveHistoryKeyword(query);
        }
        setEmptyVisible(false);
    }

    /**
     * 关闭页面
     */
    @Override public void onFinish() {
        finish();
    }

    @Override public void onStart2() {
        finish();
    }


    /**
     * 恢复搜索历史与热门搜索
     */
    @Override public void onEmpty() {
        // Returns to the idle view: hides the error view, drops results and recommendations, and
        // re-adds the cached history and hot-word sections.
        setEmptyVisible(false);
        adapter.clear();
        pageHelper.clear();
        if (historyAdapter != null) {
            adapter.addItem(historyAdapter);
        }
        if (suggestionAdapter != null) {
            adapter.addItem(suggestionAdapter);
        }
    }
}

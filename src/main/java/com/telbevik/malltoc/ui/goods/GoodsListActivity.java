/*
 * Shows a paged list of goods similar to the ssu id passed in the launching intent, with
 * GoodsDetailPresenter fetching pages of 20. onCreate finds the views, then reads the intent,
 * which needs the title bar already found, then requests page 1. page, pendingPage and totalCount
 * are shared by the scroll listener, loadNextPage, showDetail and the error callbacks. The page
 * counter moves forward before a reply arrives, pendingPage blocks further requests until one
 * does, and a failure rolls the counter back. The isRefreshing flag sends loading feedback either
 * to the swipe spinner or to a loading dialog.
 */
package com.telbevik.malltoc.ui.goods;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.AnalysisEventPage;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.BaseResponse;
import com.telbevik.malltoc.GoodsListDividerItem;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.GoodsDetailPresenter;
import com.telbevik.malltoc.GoodsDetailView;
import com.telbevik.malltoc.GoodsItem;
import com.telbevik.malltoc.Goods1xnItem;
import com.telbevik.malltoc.GoodsItemOption;
import com.telbevik.malltoc.GoodsListRequest;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.SelectionState;
import com.telbevik.malltoc.SimilarGoodsResponse;
import com.telbevik.malltoc.ToastUtils;
import com.telbevik.malltoc.ViewHelper;
import com.telbevik.malltoc.ViewIds;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import com.telbevik.malltoc.widget.CommonTitleBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

//相似商品列表
@AnalysisPageInfo(pageId = 3180, pageUrl = "https://shop.example/similar_goods")
public final class GoodsListActivity extends DoubleBackExitActivity implements View.OnClickListener, GoodsDetailView {

    private CommonTitleBar titleBar;
    private AnalysisEventPage pageTracker;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private String ssuId;

    private final String TAG = "GoodsListActivity";
    /**
     * Each goods row is followed by a divider row, so 20 goods add 40 adapter entries.
     */
    private final ItemAdapter<AdapterItem<?>> adapter = new ItemAdapter<>(null);
    private GoodsDetailPresenter presenter;


    private int page = 1; // 当前页数
    private int pendingPage; // 正在加载的下一页, 0 表示没有
    /**
     * Stays 0 until the first non-empty response, so hasMorePages is false and scrolling cannot
     * request a second page before then.
     */
    private int totalCount; // 数据总量
    private final int pageSize = 20; // 每页数据量
    /**
     * Backs _$_findCachedViewById and is created on the first lookup.
     */
    private HashMap viewCache;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall2c_goods_list);

        // Must run before readIntent, which writes the title into the titleBar found here.
        initViews();
        //读取Intent
        readIntent();

        // Created after readIntent so the first request carries the intent's ssu id.
        presenter = new GoodsDetailPresenter(this);
        if (presenter != null) {
            presenter.loadDetail(new GoodsListRequest(ssuId, page, pageSize));
        }

    }

    private void initViews() {

        // Shared by the API-error and network-error buttons. Resetting page to 1 makes showDetail
        // clear the adapter before refilling. Unlike pull-to-refresh, this leaves isRefreshing
        // false, so the loading dialog is shown.
        final View.OnClickListener mRetryListener = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                GoodsListActivity.this.setPage(1);
                GoodsDetailPresenter presenter = GoodsListActivity.this.getPresenter();
                if (presenter != null) {
                    presenter.loadDetail(new GoodsListRequest(GoodsListActivity.this.getSsuId(), GoodsListActivity.this.getPage(), GoodsListActivity.this.getPageSize()));
                }

            }
        };

        ((Mall2cExceptionViewGroup) _$_findCachedViewById(ViewIds.ContentIds.exceptionVG)).getApiErrorStatus().buttonListener = (mRetryListener);

        ((Mall2cExceptionViewGroup) _$_findCachedViewById(ViewIds.ContentIds.exceptionVG)).getNetErrorStatus().buttonListener = (mRetryListener);

        refreshLayout = findViewById(R.id.goods_list_swipeRefreshLayout);
        ViewHelper.setRefreshColors(refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // Set before the request so showLoading skips the dialog while the swipe
                    // spinner is already visible, and hideLoading knows to stop the spinner.
                    isRefreshing = true;
                    GoodsListActivity.this.setPage(1);
                    GoodsDetailPresenter presenter= GoodsListActivity.this.getPresenter();
                    if(presenter!=null){
                        presenter.loadDetail(new GoodsListRequest(GoodsListActivity.this.getSsuId(),GoodsListActivity.this.getPage(),GoodsListActivity.this.getPageSize()));
                        return;
                    }
                }
            });
        }
        titleBar = findViewById(R.id.goods_list_titlebar);
        if (titleBar != null) {
            titleBar.hideTitleIcons();
        }
        if (titleBar != null) {
            View leftIcon = titleBar.getLeftIcon();
            if (leftIcon != null) {
                leftIcon.setOnClickListener(this);
            }
        }
        recyclerView = findViewById(R.id.goods_list_rv);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Fires on every scroll at the bottom; loadNextPage decides whether a request
                    // is actually sent.
                    if (layoutManager.findLastVisibleItemPosition() >= GoodsListActivity.this.getAdapter().getItemCount() - 1) {
                        GoodsListActivity.this.loadNextPage();
                    }
                }
            });
        }
    }

    private void readIntent() {
        if (getIntent() != null) {
            String stringExtra = getIntent().getStringExtra("ssu_id");
            // A missing ssu id becomes an empty string, and a missing title falls back to "相似商品".
            if (stringExtra == null) {
                stringExtra = "";
            }
            ssuId = stringExtra;
            String stringExtra1 = getIntent().getStringExtra("title");
            if (stringExtra1 == null) {
                stringExtra1 = "相似商品";
            }
            CommonTitleBar bar = titleBar;
            if (bar != null) {
                bar.setTitleContent(stringExtra1);
            }
        } else {
            ssuId = "";
        }
    }

    public final ItemAdapter<AdapterItem<?>> getAdapter() {
        return adapter;
    }

    public final GoodsDetailPresenter getPresenter() {
        return presenter;
    }

    public final String getSsuId() {
        return ssuId;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    /**
     * 加载下一页
     */
    public final void loadNextPage() {
        // A call that passes this check moves the page forward at once, before the response
        // arrives. No further page is requested until that response arrives.
        if (this.pendingPage == 0 && this.hasMorePages()) {
            // With totalCount 45, page 1 gives 20 < 45, so page 2 is requested. Page 2 gives 40 <
            // 45, so page 3 is requested. Page 3 gives 60 < 45, which fails, and paging stops.
            this.page++;
            int page = this.page;
            this.pendingPage = page;
            GoodsDetailPresenter presenter = this.presenter;
            if (presenter != null) {
                String id = this.ssuId;
                presenter.loadDetail(new GoodsListRequest(id, this.page, this.pageSize));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Boxing lets a null view skip the check. Only the title bar's back control, registered in
        // initViews, is handled.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id.intValue() == R.id.left_back_layout) {
            Analytics.view(v).setTag("在相似商品页点击返回上一级").send();
            this.onBackPressed();
        }
    }


    @Override
    public void showLoading() {
        // Only the dialog call is guarded; hideExceptionView runs on every loading start.
        if (!isRefreshing)
        LoadingUtils.show(this);
                hideExceptionView();
    }

    @Override
    public void hideLoading() {
        // Only pull-to-refresh sets isRefreshing. Clearing it here makes a later retry or page
        // load use the dialog again.
        if (isRefreshing) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            isRefreshing = false;
        } else {
            LoadingUtils.dismiss();
        }
    }
     private boolean isRefreshing;

    @Override
    public void onStart() {
        super.onStart();
        Analytics analytics = Analytics.getInstance();
        // Rebuilt on each start. showDetail passes whichever tracker is current into each goods
        // item it creates.
        pageTracker = analytics.getSessionTracker().buildPageEvent(this);
    }

    @Override
    public void showDetail(SimilarGoodsResponse data) {
        Boolean isEmpty;
        // Any reply, even an empty one, clears the pending marker so the next scroll may request
        // again.
        this.pendingPage = 0;
        if (data != null) {
            List list = data.getList();
            if (list != null) {
                isEmpty = list.isEmpty();
            } else {
                isEmpty = true;
            }

            if (!isEmpty) {
                this.hideExceptionView();
                this.totalCount = data.getTotal();
                // Page 1 comes from the first load, a refresh or a retry, so its items replace the
                // list; later pages are added after it.
                if (this.page == 1) {
                    adapter.clear();
                }

                List items = data.getList();
                if (items != null) {
                    Iterator iterator = items.iterator();

                    while (iterator.hasNext()) {
                        GoodsItem it = (GoodsItem) iterator.next();
                        ItemAdapter itemAdapter = this.adapter;
                        Goods1xnItem goodsItem = new Goods1xnItem(it, (new GoodsItemOption.Builder()).setWidth(0).build(), this.TAG, this.pageTracker);
                        itemAdapter.addItem(goodsItem);
                        this.adapter.addItem(new GoodsListDividerItem());
                    }
                }
                // Returning here skips the empty-state call below, which is reached for a null
                // response, a null list or an empty list.
                return;
            }
        }
        // 这里处理无数据的情况
        ((Mall2cExceptionViewGroup) this._$_findCachedViewById(ViewIds.ContentIds.exceptionVG)).showEmpty();
    }

    @Override
    public void showException(Throwable E) {
        // With nothing loaded, the full-screen network error and its retry button appear.
        // Otherwise a toast keeps the goods already shown visible.
        releaseNextPage();
        // 这里处理无网络的情况
        if (adapter.isEmpty()) {
            ((Mall2cExceptionViewGroup) this._$_findCachedViewById(ViewIds.ContentIds.exceptionVG)).showNetError();
        } else {
            ToastUtils.show(this, "获取数据失败");
        }
    }

    @Override
    public void showServerError(BaseResponse error) {
        // Same rollback and split as showException, but with the API-error state and the server's
        // message.
        releaseNextPage();
        // 这里处理接口返回错误的情况
        if (adapter.isEmpty()) {
            ((Mall2cExceptionViewGroup) _$_findCachedViewById(ViewIds.ContentIds.exceptionVG)).showApiError();
        } else {
            ToastUtils.show(this, error.getMsg());
        }
    }

    public final boolean hasMorePages() {
        // With 20 per page, page 2 and totalCount 45 give 40 < 45, which is true. With totalCount
        // 40 it gives 40 < 40, which is false, so an exactly filled last page ends paging.
        return this.page * this.pageSize < this.totalCount;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    private void releaseNextPage() {
        // Undoes only the increment made by loadNextPage. For example, pendingPage 3 and page 3
        // put page back to 2, so the next scroll asks for page 3 again. After a failed page-1
        // load, pendingPage is 0 and page stays 1.
        if (this.pendingPage == this.page) {
            this.page--;
        }
        this.pendingPage = 0;
    }

    public final int getPage() {
        return this.page;
    }

    public final void hideExceptionView() {
        ((Mall2cExceptionViewGroup) _$_findCachedViewById(ViewIds.ContentIds.exceptionVG)).showContent();
    }

    @Override
    public void onBackPressed() {
        // Reached both from the system back action and from the title bar's back control through
        // onClick, so both set the mode.
        super.onBackPressed();
        // 将批量模式设为 true
        SelectionState.setBatchMode(true);
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A missing view is stored as null, which reads as a miss, so findViewById is tried again
        // on the next lookup.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

}

/*
 * Lists after-sale applications page by page. A ReturnListPresenter loads pages and calls back
 * showFirstPage for a fresh list, appendPage for a further one and hideLoading when a request
 * ends. Empty, network-error and API-error states appear in the state view bound to the
 * presenter's callback. Opening, pull-to-refresh and both error retry buttons all go through
 * loadFirstPage.
 */
package com.telbevik.malltoc.ui.aftermarket.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.OnReturnIdClickListener;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ReturnListContract;
import com.telbevik.malltoc.ReturnListDelegate;
import com.telbevik.malltoc.ReturnListPresenter;
import com.telbevik.malltoc.ReturnListResponse;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's after-sale applications (route /afterMarket), a page at a time: the first page on
 * opening and on pull-to-refresh, the next one when the list is scrolled to its end. A row's
 * detail button opens that application's detail page.
 */
public class AfterMarketListActivity extends DoubleBackExitActivity implements ReturnListContract.ReturnListView,
        OnReturnIdClickListener {

    private ReturnListPresenter presenter;
    private ItemAdapter<AdapterItem> adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_market_list);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        // Created before the state view is set up, since binding goes through the presenter's
        // callback.
        presenter = new ReturnListPresenter(this, this);
        Mall2cExceptionViewGroup stateView = findViewById(R.id.exceptionViewGroup);
        // Fields of the state view's status objects are set directly: the empty-state subtitle and
        // both retry buttons are in place before the view is bound.
        stateView.getEmptyStatus().subtitle = getString(R.string.after_market_empty_description);
        stateView.getNetErrorStatus().buttonListener = v -> loadFirstPage();
        stateView.getApiErrorStatus().buttonListener = v -> loadFirstPage();
        presenter.getCallback().bindView(stateView);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemAdapter<>(null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The next page is asked for once the last row shows; the presenter ignores the
                // call while a page is loading or after the last page.
                int count = adapter.getItemCount();
                // With 20 rows the call happens once position 19 is visible; an empty list never
                // asks, so loadMore cannot run before a first page has rows.
                if (count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
                    presenter.loadMore();
                }
            }
        });

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this::loadFirstPage);
        loadFirstPage();
    }

    private void loadFirstPage() {
        refreshLayout.setRefreshing(true);
        presenter.loadFirstPage();
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showFirstPage(List<ReturnListResponse.ReturnListItem> returnList) {
        // A first page, whether from opening, refresh or retry, goes through updateDataSet.
        adapter.updateDataSet(toRows(returnList));
    }

    @Override
    public void appendPage(List<ReturnListResponse.ReturnListItem> returnList) {
        // Inserting at the current count puts the new rows after the last one; with 10 rows, the
        // next page goes in from position 10.
        adapter.addItems(adapter.getItemCount(), toRows(returnList));
    }

    /**
     * Each row gets this activity as both context and click listener, so a detail tap comes back
     * to onReturnIdClick.
     */
    private List<AdapterItem> toRows(List<ReturnListResponse.ReturnListItem> returnList) {
        List<AdapterItem> rows = new ArrayList<>();
        for (ReturnListResponse.ReturnListItem item : returnList) {
            rows.add(new ReturnListDelegate(this, item, this));
        }
        return rows;
    }

    @Override
    public void onReturnIdClick(String returnId) {
        // The route must match the detail page's /afterMarketDetail route; the id travels as the
        // returnId extra that the detail activity reads.
        Router.open(this, "mall2c:///afterMarketDetail").withString("returnId", returnId);
    }
}

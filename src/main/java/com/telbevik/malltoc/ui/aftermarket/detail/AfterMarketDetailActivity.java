/*
 * Shows one after-sale application as a refreshable list of rows. onCreate builds the list and a
 * ReturnDetailPresenter for the returnId extra, then loads at once; the presenter answers through
 * showDetail and hideLoading. showDetail builds a new row list from the detail each time and hands
 * it to updateDataSet.
 */
package com.telbevik.malltoc.ui.aftermarket.detail;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.AfterSalesDetail;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.ProgressTitleDelegate;
import com.telbevik.malltoc.QuestionDescribeDelegate;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.RefundInfoDelegate;
import com.telbevik.malltoc.RefundMoneyDelegate;
import com.telbevik.malltoc.ReturnDetailContract;
import com.telbevik.malltoc.ReturnDetailPresenter;
import com.telbevik.malltoc.ReturnItemDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * One after-sale application (route /afterMarketDetail, extra returnId): its state (tapping it
 * opens the progress page of its order item), the returned goods, the problem description, the
 * refund amount and the refund information.
 */
public class AfterMarketDetailActivity extends DoubleBackExitActivity implements ReturnDetailContract.ReturnDetailView {

    private ReturnDetailPresenter presenter;
    private ItemAdapter<AdapterItem> adapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_market_detail);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows come only from showDetail.
        adapter = new ItemAdapter<>(null);
        recyclerView.setAdapter(adapter);

        // The presenter gets the activity both as context and as the view it reports to; a missing
        // extra reaches it as null.
        presenter = new ReturnDetailPresenter(this, this, getIntent().getStringExtra("returnId"));
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh and the first load take the same path, so the spinner shows for both
        // until hideLoading.
        refreshLayout.setOnRefreshListener(this::load);
        load();
    }

    private void load() {
        refreshLayout.setRefreshing(true);
        presenter.load();
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showDetail(AfterSalesDetail detail) {
        AfterSalesDetail.RefundInfo refundInfo = detail.getRefundInfo();
        String returnId = refundInfo == null ? null : refundInfo.getReturnId();
        String orderId = refundInfo == null ? null : refundInfo.getOrderId();
        // A null item list counts as empty, so the loop adds no goods rows and orderItemId stays
        // null.
        List<AfterSalesDetail.ReturnItem> items = detail.getItems() == null
                ? new ArrayList<>() : detail.getItems();
        // The progress page is kept per order item; an application returns one item.
        String orderItemId = items.isEmpty() ? null : items.get(0).getOrderItemId();

        List<AdapterItem> rows = new ArrayList<>();
        rows.add(new ProgressTitleDelegate(this, String.valueOf(returnId), detail.getApplyStatusName(),
                detail.getStatusDesc(), orderId, orderItemId));
        for (AfterSalesDetail.ReturnItem item : items) {
            // Every goods row gets the application's status code, so all returned items show one
            // shared status.
            rows.add(new ReturnItemDelegate(this, item, detail.getApplyStatus()));
        }
        // A null remark becomes an empty description; any other value goes through String.valueOf,
        // so the remark need not be a String.
        rows.add(new QuestionDescribeDelegate(detail.getCompanyRemark() == null
                ? "" : String.valueOf(detail.getCompanyRemark())));
        // The amount is shown as String.valueOf renders it, with no currency formatting here.
        rows.add(new RefundMoneyDelegate(String.valueOf(detail.getReturnTotalAmount())));
        rows.add(new RefundInfoDelegate(this, refundInfo));
        adapter.updateDataSet(rows);
    }
}

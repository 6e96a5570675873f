/*
 * Shows the evaluation already given for one order, identified by the orderId intent extra.
 * initView finds the views and sets up the list and pull-to-refresh. It then creates
 * MineEvaluatePresenter with this activity as its load callback and starts a load; pull-to-refresh
 * and the exception view's retry button start the same load. The presenter reports back through
 * onLoaded, which rebuilds the adapter's rows from the response, and through onComplete, which
 * stops the refresh spinner.
 */
package com.telbevik.malltoc.ui.orderevaluate.mineevaluate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.DetailResponse;
import com.telbevik.malltoc.DividerDelegate;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.EmptyDelegate;
import com.telbevik.malltoc.EvaluateDelegate;
import com.telbevik.malltoc.HintDelegate;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.LoadCallbacks;
import com.telbevik.malltoc.MineEvaluatePresenter;
import com.telbevik.malltoc.OrderEvaluateInfoDelegate;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ViewHelper;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;

import java.util.List;

public class MineEvaluateActivity extends DoubleBackExitActivity implements LoadCallbacks.LoadCallback {

    private String orderId;
    private TextView titleView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private MineEvaluatePresenter presenter;

    /**
     * One adapter lives as long as the activity; each load clears and refills it rather than
     * replacing it.
     */
    private final ItemAdapter<AdapterItem> adapter = new ItemAdapter<>(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_evaluate);
        // orderId must be read before initView, because the presenter is built with it there; a
        // missing extra leaves it null.
        parseIntent();
        initView();
    }

    private void parseIntent() {
        this.orderId = getIntent().getStringExtra("orderId");
    }

    private void initView() {
        recyclerView = findViewById(R.id.rl);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(getText(R.string.mine_evaluate));
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        findViewById(R.id.left_icon).setOnClickListener(v -> onBackClick(v));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ViewHelper.setRefreshColors(refreshLayout);
        refreshLayout.setOnRefreshListener(() -> loadData());
        // Shows the spinner for the first load until onComplete turns it off.
        refreshLayout.setRefreshing(true);

        presenter = new MineEvaluatePresenter(this, this, orderId);
        presenter.load();

        Mall2cExceptionViewGroup exceptionViewGroup = findViewById(R.id.exceptionView);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.load();
            }
        };
        exceptionViewGroup.getEmptyStatus().subtitle = getText(R.string.evaluate_empty).toString();
        exceptionViewGroup.getNetErrorStatus().buttonListener = onClickListener;
        exceptionViewGroup.getApiErrorStatus().buttonListener = onClickListener;
    }

    private void onBackClick(View view) {
        this.finish();
    }

    private void loadData() {
        presenter.load();
    }

    @Override
    public void onComplete() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoaded(DetailResponse response) {
        // Clearing first keeps a reload from stacking a second copy of every row.
        adapter.clearItems();
        showData(response);
    }

    /**
     * Builds rows in a fixed order: the order info row when present, an EmptyDelegate, each SSU
     * row followed by a DividerDelegate, then a hint row when the hint text is non-empty. A null
     * response adds nothing, so after onLoaded the list is left empty.
     */
    public void showData(DetailResponse response) {
        if (response != null) {
            String notice = response.getHint();
            DetailResponse.OrderEvaluate orderInfo = response.getOrderInfo();
            List<DetailResponse.SsuEvaluate> list = response.getSsuList();
            if (orderInfo != null) {
                OrderEvaluateInfoDelegate orderEvaluateInfoDelegate = new OrderEvaluateInfoDelegate(this, orderInfo);
                adapter.addItem(orderEvaluateInfoDelegate);
            }
            EmptyDelegate emptyDelegate = new EmptyDelegate();
            adapter.addItem(emptyDelegate);
            if (list != null && !list.isEmpty()) {
                int size = list.size();
                for (int i = 0; i < list.size(); i++) {
                    applyItemSpacing(list.get(i), i, size);
                    adapter.addItem(new DividerDelegate());
                }
            }
            if (!TextUtils.isEmpty(notice)) {
                HintDelegate hintDelegate = new HintDelegate(this, notice);
                adapter.addItem(hintDelegate);
            }
        }
        // Notified once after all rows are added, including when the response is null.
        adapter.notifyItemsChanged();
    }

    /**
     * Spacing is 6 dp converted to pixels and truncated, e.g. density 2.0 gives 12 and 2.625 gives
     * 15. A single item gets it in all four arguments. With several items the first gets it as top
     * and bottom, the last as left and right, and middle items get zeros.
     */
    private void applyItemSpacing(DetailResponse.SsuEvaluate item, int index, int count) {
        int normalSpacing = (int) (getResources().getDisplayMetrics().density * 6);
        if (count == 1) {
            addItemView(item, normalSpacing, normalSpacing, normalSpacing, normalSpacing);
        } else if (index == 0) {
            addItemView(item, normalSpacing, normalSpacing, 0, 0);
        } else if (index == count - 1) {
            addItemView(item, 0, 0, normalSpacing, normalSpacing);
        } else {
            addItemView(item, 0, 0, 0, 0);
        }
    }

    /**
     * Arguments are passed to EvaluateDelegate in top, bottom, left, right order.
     */
    private void addItemView(DetailResponse.SsuEvaluate ssuInfo, int top, int bottom, int left, int right) {
        EvaluateDelegate delegate = new EvaluateDelegate(this, ssuInfo, top, bottom, left, right);
        adapter.addItem(delegate);
    }

}

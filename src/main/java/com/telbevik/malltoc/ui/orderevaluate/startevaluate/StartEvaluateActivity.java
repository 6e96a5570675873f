/*
 * Lets the user rate an order and its SSU items and submit the evaluation, reusing the layout of
 * the read-only evaluation screen with its commit bar made visible. initView creates
 * EvaluatePresenter with orderId and this activity as callback, then loads; onEvaluateLoaded
 * rebuilds the rows and hideProgress stops the spinner. Tapping the commit bar collects each row's
 * input from the adapter into a StartEvaluateCommitRequest and hands it to the presenter.
 * onEvaluateSubmitted then shows a toast, routes to the completion screen and closes this one,
 * while the submit view's enabled state follows the order row's rating.
 */
package com.telbevik.malltoc.ui.orderevaluate.startevaluate;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.DetailResponse;
import com.telbevik.malltoc.DividerDelegate;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.EmptyDelegate;
import com.telbevik.malltoc.EvaluateContract;
import com.telbevik.malltoc.EvaluateMessageResponse;
import com.telbevik.malltoc.EvaluatePresenter;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.OrderStartEvaluateDelegate;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.SsuStartEvaluateDelegate;
import com.telbevik.malltoc.StartEvaluateCommitRequest;
import com.telbevik.malltoc.ToastUtils;
import androidx.lifecycle.Observer;
import com.telbevik.malltoc.ViewHelper;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;

import java.util.ArrayList;
import java.util.List;

public class StartEvaluateActivity extends DoubleBackExitActivity implements EvaluateContract.EvaluateCallback {

    private RecyclerView recyclerView;
    private TextView titleView;
    private RelativeLayout commitContainer;
    private TextView submitView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Read from the orderId intent extra; used both for loading and as the order id in the submit
     * request.
     */
    private String orderId;
    private EvaluatePresenter presenter;

    private final ItemAdapter<AdapterItem> adapter = new ItemAdapter<>(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as MineEvaluateActivity; the commit bar it contains is only made visible
        // here.
        setContentView(R.layout.activity_mine_evaluate);
        parseIntent();
        initView();
    }

    private void parseIntent() {
        orderId = getIntent().getStringExtra("orderId");
    }

    private void initView() {
        recyclerView = findViewById(R.id.rl);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(getText(R.string.start_evaluate_title));
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        commitContainer = findViewById(R.id.commit_rl);
        submitView = findViewById(R.id.commit_tv);
        commitContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.left_icon).setOnClickListener(v -> onBackClick(v));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ViewHelper.setRefreshColors(refreshLayout);
        refreshLayout.setOnRefreshListener(() -> loadData());
        // With the layout disabled the pull gesture does not start a reload, so loads come from
        // presenter.load below and from the retry button.
        refreshLayout.setEnabled(false);

        presenter = new EvaluatePresenter(this, this, orderId);
        presenter.load();

        // The listener is on the container; a null request means the order row has no rating yet
        // and a toast has already been shown, so nothing is sent.
        commitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartEvaluateCommitRequest request = buildSubmitRequest();
                if (request == null) {
                    return;
                }
                presenter.submit(request);
            }
        });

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

    /**
     * Walks the adapter rows in order: each SsuStartEvaluateDelegate contributes its entity unless
     * it builds null, and the OrderStartEvaluateDelegate sets the order info. If the order row
     * builds null, a toast is shown and null is returned at once, dropping any SSU entities
     * collected so far. With no SSU rows the SSU list is never set on the request, and with no
     * order row the request carries no order info.
     */
    private StartEvaluateCommitRequest buildSubmitRequest() {
        List<AdapterItem> datas = adapter.getItems();
        StartEvaluateCommitRequest request = new StartEvaluateCommitRequest();
        List<StartEvaluateCommitRequest.SsuEvaluateListEntity> ssuList = new ArrayList<>();

        request.setOrderId(orderId);

        for (AdapterItem item : datas) {
            if (item instanceof SsuStartEvaluateDelegate) {
                SsuStartEvaluateDelegate ssuEvaluateDelegate = (SsuStartEvaluateDelegate) item;
                StartEvaluateCommitRequest.SsuEvaluateListEntity ssuEntity = ssuEvaluateDelegate.buildRequest();
                if (ssuEntity != null) {
                    ssuList.add(ssuEntity);
                }
                // The same list object is set on every SSU row, so the request always holds
                // everything collected so far.
                request.setSsuEvaluateList(ssuList);
            } else if (item instanceof OrderStartEvaluateDelegate) {
                OrderStartEvaluateDelegate orderEvaluateDelegate = (OrderStartEvaluateDelegate) item;
                StartEvaluateCommitRequest.OrderEvaluateInfoEntity orderEvaluateInfoEntity = orderEvaluateDelegate.buildRequest();
                if (orderEvaluateInfoEntity == null) {
                    ToastUtils.show(this, "请给订单打分哦~");
                    return null;
                }
                request.setOrderEvaluateInfo(orderEvaluateInfoEntity);
            }
        }

        return request;
    }


    @Override
    public void onEvaluateSubmitted(EvaluateMessageResponse messageResponse) {
        // Falls back to a fixed message when the response is null.
        ToastUtils.show(this, messageResponse != null ? messageResponse.getMessage() : "提交成功");
        Router.build(this, "mall2c:///evaluateComplete").navigate();
        // Finishing after navigating takes this screen off the back stack, so back from the
        // completion screen does not return to the submitted form.
        finish();
    }

    @Override
    public void hideProgress() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onEvaluateLoaded(DetailResponse response) {
        // Clearing first keeps a reload from duplicating rows; the earlier delegates are dropped
        // together with their rating state.
        adapter.clearItems();
        showData(response);
    }

    /**
     * Adds the rateable order row when present, an EmptyDelegate, then each SSU row followed by a
     * DividerDelegate; unlike the read-only screen no hint row is added. A null response leaves
     * the list empty, though the adapter is still notified.
     */
    public void showData(DetailResponse response) {
        if (response != null) {
            DetailResponse.OrderEvaluate orderInfo = response.getOrderInfo();
            List<DetailResponse.SsuEvaluate> list = response.getSsuList();
            if (orderInfo != null) {
                OrderStartEvaluateDelegate orderEvaluateInfoDelegate = new OrderStartEvaluateDelegate(this, orderInfo);
                // Submitting is only possible once the order has been rated
                ((OrderStartEvaluateDelegate) orderEvaluateInfoDelegate).rating.observe(this, new Observer<Float>() {
                    @Override
                    public void onChanged(Float rateNum) {
                        if (rateNum != null) {
                            if (rateNum > 0.0f) {
                                submitView.setEnabled(true);
                                return;
                            }
                        }
                        // A null or non-positive rating, such as 0.0, leaves submit disabled.
                        submitView.setEnabled(false);
                    }
                });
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
        }

        adapter.notifyItemsChanged();
    }

    /**
     * Same spacing rule as the read-only screen: with density 3.0 the spacing is 18 px. One item
     * gets 18 in all four arguments, the first of several gets it as top and bottom, the last as
     * left and right, and the rest get zeros.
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
     * Each SSU row is a SsuStartEvaluateDelegate, so buildSubmitRequest can find it by type when
     * collecting input.
     */
    private void addItemView(DetailResponse.SsuEvaluate ssuInfo, int top, int bottom, int left, int right) {
        SsuStartEvaluateDelegate delegate = new SsuStartEvaluateDelegate(this, ssuInfo, top, bottom, left, right);
        adapter.addItem(delegate);
    }
}

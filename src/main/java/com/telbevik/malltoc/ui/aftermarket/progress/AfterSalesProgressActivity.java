/*
 * Shows an order item's after-sale steps. onCreate packs the orderId and orderItemId extras into
 * an OrderItemKey and starts an AfterSalesPresenter load; the presenter reports back through
 * setLoading and showList.
 */
package com.telbevik.malltoc.ui.aftermarket.progress;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbevik.malltoc.ActivityAfterSalesProgressBinding;
import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.AfterSalesPresenter;
import com.telbevik.malltoc.AfterSalesProgressDelegate;
import com.telbevik.malltoc.AfterSalesView;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.OrderItemKey;
import com.telbevik.malltoc.PresenterContract;
import com.telbevik.malltoc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The after-sale progress of one order item (route /afterSalesProgress, extras orderId and
 * orderItemId): its steps, newest first, as a timeline.
 */
public class AfterSalesProgressActivity extends DoubleBackExitActivity implements AfterSalesView.AfterSalesProgressView {

    private ActivityAfterSalesProgressBinding binding;
    private ItemAdapter<AdapterItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_after_sales_progress);
        binding.tvBack.setOnClickListener(v -> finish());
        binding.rvProgress.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemAdapter<>(null);
        binding.rvProgress.setAdapter(adapter);

        OrderItemKey key = new OrderItemKey();
        key.setOrderId(getIntent().getStringExtra("orderId"));
        key.setOrderItemId(getIntent().getStringExtra("orderItemId"));
        // No field holds the presenter, and the activity never calls it after this load, so the
        // page has no refresh.
        new AfterSalesPresenter(this, new PresenterContract.DefaultPresenter()).load(key);
    }

    @Override
    public void showList(List<AfterSalesProgressDelegate> result) {
        // The delegates are copied into a new list typed as AdapterItem, because a List of
        // AfterSalesProgressDelegate cannot be passed where the adapter expects that element type.
        adapter.updateDataSet(new ArrayList<AdapterItem>(result));
    }

    @Override
    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the hidden bar takes up no room.
        binding.pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}

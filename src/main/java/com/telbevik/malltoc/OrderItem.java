/*
 * Row model for one order in a list. The view model fills its LiveData fields, and the layout
 * named by getLayoutId binds to them. A tap on the row opens the order detail route with this
 * row's order id. It has no sub-entries and reports a span count of 6.
 */
package com.telbevik.malltoc;

import android.view.View;

import java.util.List;
import androidx.lifecycle.MutableLiveData;

public class OrderItem implements ItemConfig {
    public MutableLiveData<String> status = new MutableLiveData<>();
    public MutableLiveData<String> shopName = new MutableLiveData<>();
    public MutableLiveData<String> orderTime = new MutableLiveData<>();
    public MutableLiveData<String> itemCount = new MutableLiveData<>();
    public MutableLiveData<String> price = new MutableLiveData<>();
    public MutableLiveData<List<OrderInfo.OrderComponents.ActionButton>> actions = new MutableLiveData<>();
    public MutableLiveData<List<String>> products = new MutableLiveData<>();
    /**
     * Index-aligned with actions: the list view model builds one listener per button, in the same
     * order as the button list.
     */
    public MutableLiveData<List<View.OnClickListener>> actionListeners = new MutableLiveData<>();
    private String orderId;

    public OrderItem(String orderId) {
        this.orderId = orderId;
    }

    private void openOrderDetail(View v) {
        Router.build(v.getContext(), "mall2c:///orderdetail").withParam("orderdetail", new LogisticsParam(orderId)).navigate();
    }

    public View.OnClickListener getItemClickListener() {
        // Bound to this instance, so every listener returned opens the detail page for this row's
        // orderId.
        return this::openOrderDetail;
    }

    @Override
    public ItemConfig.Entry[] getItems() {
        return new ItemConfig.Entry[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_order;
    }

    @Override
    public int getSpanCount() {
        return 6;
    }
}

package com.telbevik.malltoc;

import android.view.View;

import java.util.List;

/**
 * Row model for one order, filled by OrderListViewModel through postValue. Clicking the row opens
 * order detail for the stored orderId. getItems always returns an empty array, and the span count
 * is fixed at 6.
 */
public class OrderItem implements ItemConfig {
    public lv<String> status = new lv<>();
    public lv<String> shopName = new lv<>();
    public lv<String> orderTime = new lv<>();
    public lv<String> itemCount = new lv<>();
    public lv<String> price = new lv<>();
    public lv<List<OrderInfo.OrderComponents.ActionButton>> actions = new lv<>();
    public lv<List<String>> products = new lv<>();
    public lv<List<View.OnClickListener>> actionListeners = new lv<>();
    private String orderId;

    public OrderItem(String orderId) {
        this.orderId = orderId;
    }

    /**
     * orderId is passed through unchanged, including null.
     */
    private void openOrderDetail(View v) {
        Router.build(v.getContext(), "mall2c:///orderdetail").withParam("orderdetail", new LogisticsParam(orderId)).navigate();
    }

    public View.OnClickListener getItemClickListener() {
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

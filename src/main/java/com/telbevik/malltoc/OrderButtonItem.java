/*
 * Wrapper bound into OrderActionHolder carrying one order ButtonInfo; GoodsItemHolder sets only
 * the button, and text has a setter but no getter.
 */
package com.telbevik.malltoc;

public class OrderButtonItem {

    private String text;

    public void setText(String text) {
        this.text = text;
    }

    private OrderDetailResponse.OrderInfo.OrderComponents.ButtonInfo button;

    public OrderDetailResponse.OrderInfo.OrderComponents.ButtonInfo getButton() {
        return button;
    }

    public void setButton(OrderDetailResponse.OrderInfo.OrderComponents.ButtonInfo button) {
        this.button = button;
    }
}

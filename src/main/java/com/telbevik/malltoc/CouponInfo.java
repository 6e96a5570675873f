package com.telbevik.malltoc;

/**
 * The coupon a goods detail page recommends (CouponItem's row): its text and the least money it
 * saves.
 */
public class CouponInfo {
    private final String text;
    private final String money;

    public CouponInfo(String text, String money) {
        this.text = text;
        this.money = money;
    }

    public String getText() {
        return text;
    }

    public String getMoney() {
        return money;
    }
}

package com.telbevik.malltoc;

/**
 * The goods page's coupon row: the server's coupon text and the least amount it names.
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

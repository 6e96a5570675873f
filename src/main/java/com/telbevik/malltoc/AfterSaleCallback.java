package com.telbevik.malltoc;

/**
 * 售后回调
 */
public interface AfterSaleCallback {
}

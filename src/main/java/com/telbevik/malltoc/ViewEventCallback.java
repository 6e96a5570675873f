/*
 * Callback handed a ViewEventBuilder, whose setters let the receiver adjust it.
 */
package com.telbevik.malltoc;

/**
 * 控件自定义埋点
 */
public interface ViewEventCallback {
    void onEventBuilt(ViewEventBuilder event);
}

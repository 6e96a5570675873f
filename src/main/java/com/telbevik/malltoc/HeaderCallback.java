package com.telbevik.malltoc;

import com.telbevik.malltoc.ui.webview.bridge.bean.HeaderData;

/**
 * What the page's bridge calls ask of the page that holds the web view: to close it
 * (onHeaderRefresh) and to show a native header (onHeaderData, called off the view's own turn).
 */
public interface HeaderCallback {
    void onHeaderRefresh();

    void onHeaderData(HeaderData data);
}

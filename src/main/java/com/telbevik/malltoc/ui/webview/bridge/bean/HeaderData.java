package com.telbevik.malltoc.ui.webview.bridge.bean;

import androidx.annotation.Keep;

/**
 * What a page asks of the native header (bridge method setHeader): type 0 none, 1 room for a
 * header the page draws itself, 2 a native header above the page, 3 a native header over the
 * page; option says what the native header shows.
 */
@Keep
public class HeaderData {

    private int type;

    private Option option;

    public int getType() {
        return type;
    }

    public Option getOption() {
        return option;
    }
}

package com.telbevik.malltoc.ui.webview.bridge.bean;

import androidx.annotation.Keep;

/**
 * The header's title: its text, colour ("#RRGGBB") and the page handler a tap on it calls.
 */
@Keep
public class Title {

    private String text;

    private String color;

    private String callback;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public String getCallback() {
        return callback;
    }
}

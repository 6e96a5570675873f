package com.telbevik.malltoc.ui.webview.bridge.bean;

import androidx.annotation.Keep;

/**
 * The header's look: its background colour ("#RRGGBB").
 */
@Keep
public class Base {

    private String bgColor;

    public String getBgColor() {
        return bgColor;
    }
}

package com.telbevik.malltoc.ui.webview.bridge.bean;

import androidx.annotation.Keep;

/**
 * A header button: its type (back, more, scan, share, cart), its word and the page handler a tap
 * on it calls.
 */
@Keep
public class NavButton {

    private String type;

    private String text;

    private String callback;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getCallback() {
        return callback;
    }
}

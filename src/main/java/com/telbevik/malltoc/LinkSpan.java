/*
 * Clickable text span that passes its stored URL, together with the tapped view's context, to
 * Router.open.
 */
package com.telbevik.malltoc;

import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {
    private final String url;

    @Override
    public void onClick(View widget) {
        Router.open(widget.getContext(), this.url);
    }

    public LinkSpan(String url) {
        super();
        this.url = url;
    }
}

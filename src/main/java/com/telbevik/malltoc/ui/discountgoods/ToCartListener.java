/*
 * A single shared, stateless click listener that opens the cart route through Router using the
 * clicked view's context.
 */
package com.telbevik.malltoc.ui.discountgoods;

import android.view.View;

import com.telbevik.malltoc.Router;

final class ToCartListener implements View.OnClickListener {
    public static final ToCartListener instance = new ToCartListener();
    @Override public final void onClick(View view) {
        Router.open(view.getContext(),"mall2c:///CART");
    }
}

/*
 * Stateless click handler whose single shared instance opens the cart screen through the router,
 * using the clicked view's context and a CART URI.
 */
package com.telbevik.malltoc.ui.promotion;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.telbevik.malltoc.Router;

final class CartClickListener implements View.OnClickListener {
   public static final CartClickListener INSTANCE = new CartClickListener();

   @Override
   public final void onClick(View it) {
      Intrinsics.checkExpressionValueIsNotNull(it, "it");
      Router.open(it.getContext(), "mall2c:///CART");
   }
}

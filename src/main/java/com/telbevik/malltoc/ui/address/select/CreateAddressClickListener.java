/*
 * Shared stateless click handler that opens the new-address screen through the router; unlike the
 * city and search handlers, it sets no request code.
 */
package com.telbevik.malltoc.ui.address.select;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.telbevik.malltoc.Router;

final class CreateAddressClickListener implements View.OnClickListener {
   
   public static final CreateAddressClickListener INSTANCE = new CreateAddressClickListener();
   
   @Override
   public final void onClick(View it) {
      Intrinsics.checkNotNullExpressionValue(it, "it");
      Router.open(it.getContext(), "mall2c:///addressCreate");
   }
   
}

/*
 * Shared stateless click handler that routes to the city picker with request code 2003, the code
 * AddressSelectActivity.onActivityResult matches to read back a "city" extra.
 */
package com.telbevik.malltoc.ui.address.select;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.telbevik.malltoc.Router;

final class CitySelectClickListener implements View.OnClickListener {
   
   public static final CitySelectClickListener INSTANCE = new CitySelectClickListener();
   
   @Override
   public final void onClick(View it) {
      Intrinsics.checkNotNullExpressionValue(it, "it");
      Router.build(it.getContext(), "mall2c:///citySelect").requestCode(2003)
            .start();
   }
   
}

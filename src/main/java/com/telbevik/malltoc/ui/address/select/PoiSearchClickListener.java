/*
 * Shared stateless click handler that routes to address search with request code 2004, which
 * AddressSelectActivity.onActivityResult handles by reading an "address" parcelable and closing.
 */
package com.telbevik.malltoc.ui.address.select;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.telbevik.malltoc.Router;

final class PoiSearchClickListener implements View.OnClickListener {
   
   public static final PoiSearchClickListener INSTANCE = new PoiSearchClickListener();
   
   @Override
   public final void onClick(View it) {
      Intrinsics.checkNotNullExpressionValue(it, "it");
      Router.build(it.getContext(), "mall2c:///addressPOISearch").requestCode(2004)
            .start();
   }
   
}

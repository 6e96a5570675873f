/*
 * Opens the POI search route for a result with request code 2004;
 * AddressMapActivity.onActivityResult takes the returned address extra and finishes with it.
 */
package com.telbevik.malltoc.ui.address.map;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.telbevik.malltoc.Router;

final class PoiSearchClickListener implements View.OnClickListener {
    public static final PoiSearchClickListener INSTANCE = new PoiSearchClickListener();

    PoiSearchClickListener() {
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(view, "it");
        Router.open(view.getContext(), "mall2c:///addressPOISearch").requestCode(2004).start();
    }
}

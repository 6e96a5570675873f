/*
 * Opens the city picker route for a result with request code 2003, which
 * AddressMapActivity.onActivityResult reads to set the current city.
 */
package com.telbevik.malltoc.ui.address.map;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.telbevik.malltoc.Router;

final class CitySelectClickListener implements View.OnClickListener {
    public static final CitySelectClickListener INSTANCE = new CitySelectClickListener();

    CitySelectClickListener() {
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(view, "it");
        Router.open(view.getContext(), "mall2c:///citySelect").requestCode(2003).start();
    }
}

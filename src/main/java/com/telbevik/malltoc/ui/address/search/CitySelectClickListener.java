/*
 * Opens the city-selection route with request code 2003, so the picked city returns to
 * AddressPOISearchActivity.onActivityResult; one shared, stateless instance serves every click.
 */
package com.telbevik.malltoc.ui.address.search;

import android.view.View;

import com.telbevik.malltoc.Router;

final class CitySelectClickListener implements View.OnClickListener {
    public static final CitySelectClickListener INSTANCE = new CitySelectClickListener();

    CitySelectClickListener() {
    }

    @Override
    public final void onClick(View view) {
        Router.build(view.getContext(), "mall2c:///citySelect").requestCode(2003).start();
    }
}

package com.telbevik.malltoc;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless shared listener; opens the map-area route from the clicked view's context.
 */
final class MapAreaClickListener implements View.OnClickListener {
    public static final MapAreaClickListener INSTANCE = new MapAreaClickListener();

    MapAreaClickListener() {
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        Router.open(it.getContext(), "mall2c:///mapArea");
    }
}

/*
 * Header item configuration for a two-column span that supplies no child entries; its click
 * listener opens a route with Router from the clicked view's context.
 */
package com.telbevik.malltoc;

import android.view.View;

public class EvaluateHeaderItem implements ItemConfig {

    @Override
    public int getLayoutId() {
        return R.layout.item_header_evaluate_complete;
    }

    @Override
    public Entry[] getItems() {
        return new Entry[0];
    }

    @Override
    public int getSpanCount() {
        return 2;
    }

    private static void openEvaluate(View view) {
        Router.open(view.getContext(), "").go();
    }

    public View.OnClickListener getClickListener() {
        return view -> {
            openEvaluate(view);
        };
    }
}

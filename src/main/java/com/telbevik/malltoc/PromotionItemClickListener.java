/*
 * Makes a tap on any promotion entry select that position in the dialog's adapter, returning true
 * to report the click as handled.
 */
package com.telbevik.malltoc;

import android.view.View;

final class PromotionItemClickListener implements ItemAdapter.ItemClickListener {
    final ItemAdapter adapter;

    @Override
    public final boolean onItemClick(View view, int position) {
        this.adapter.select(position);
        return true;
    }

    PromotionItemClickListener(ItemAdapter adapter) {
        this.adapter = adapter;
    }
}

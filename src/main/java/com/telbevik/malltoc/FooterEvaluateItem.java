/*
 * Footer item configuration whose observable fields drive a layout across three states: loading
 * shows only the loading view, content shows only the content view, and pending shows the content
 * view plus the pending view. The pending and content states clear footerText, while the loading
 * state leaves it unchanged.
 */
package com.telbevik.malltoc;

import android.view.View;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

public class FooterEvaluateItem extends BaseFooterItem {

    public ObservableInt pendingVisible = new ObservableInt();
    public ObservableInt loadingVisible = new ObservableInt();
    public ObservableInt contentVisible = new ObservableInt();

    public ObservableField<String> footerText = new ObservableField<>("");

    /**
     * Does nothing, so whatever state was set earlier stays in place.
     */
    @Override
    protected void reset() {
    }

    @Override
    protected void showPending() {
        loadingVisible.set(View.GONE);
        contentVisible.set(View.VISIBLE);
        pendingVisible.set(View.VISIBLE);
        footerText.set("");
    }

    @Override
    protected void showContent() {
        loadingVisible.set(View.GONE);
        contentVisible.set(View.VISIBLE);
        pendingVisible.set(View.GONE);
        footerText.set("");
    }

    @Override
    protected void showLoading() {
        loadingVisible.set(View.VISIBLE);
        contentVisible.set(View.GONE);
        pendingVisible.set(View.GONE);
    }

    @Override
    public Entry[] getItems() {
        return new Entry[0];
    }

    @Override
    public int getSpanCount() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_footer_evaluate_complete;
    }

}

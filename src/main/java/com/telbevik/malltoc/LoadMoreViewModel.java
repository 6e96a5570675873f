/*
 * Footer row model exposing an observable visibility and message for the footer layout to bind.
 * Each state method sets both, showing the view only while loading and hiding it on failure or
 * when there is no more data.
 */
package com.telbevik.malltoc;

import android.view.View;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

public class LoadMoreViewModel extends BaseFooterItem {
    public ObservableInt visibility = new ObservableInt();
    public ObservableField<String> message = new ObservableField<>("");

    @Override public ItemConfig.Entry[] getItems() {
        // The footer carries no entries; its content comes only from the two observable fields.
        return new ItemConfig.Entry[0];
    }

    @Override protected void showLoading() {
        visibility.set(View.VISIBLE);
        message.set("加载更多");
    }

    @Override protected void showFailed() {
        visibility.set(View.GONE);
        message.set("加载失败");
    }

    @Override protected void showNoMore() {
        visibility.set(View.GONE);
        message.set("没有更多");
    }

    @Override protected void reset() {
    }

    @Override public int getLayoutId() {
        return R.layout.layout_load_more_mvvm;
    }

    @Override public int getSpanCount() {
        return 3;
    }
}

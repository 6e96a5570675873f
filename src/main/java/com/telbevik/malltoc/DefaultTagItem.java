/*
 * Holds a single text tag view: createView inflates the tag layout and keeps its TextView, and
 * bind writes the given string into it.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DefaultTagItem extends BaseHolder<String> {

    private TextView tagView;

    public DefaultTagItem(Context context, ViewGroup itemView) {
        super(context, itemView);
    }

    @Override
    protected View createView(Context context, ViewGroup itemView) {
        // attachToRoot is false, so the parent is used only for layout params and the view is
        // returned unattached.
        View mView = LayoutInflater.from(context).inflate(R.layout.holder_commoditydetail_default_tag, itemView, false);
        tagView = mView.findViewById(R.id.tv_commodityDetail_item_msg);
        return mView;
    }

    @Override
    public void bind(String text) {
        // Relies on createView having already set tagView.
        tagView.setText(text);
    }
}

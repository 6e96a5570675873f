/*
 * Shows the editor's recommendation text as a single row; binding copies the string into the row's
 * TextView.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * desc: 精选推荐
 */
public class RecommendTextItem extends AbstractFlexibleItem implements AdapterItem {

    /**
     * Must be non-null, because equals and hashCode call methods on it.
     */
    private String text;
    private AnalysisEventPage statsHelper;

    public RecommendTextItem(String text, AnalysisEventPage statsHelper) {
        this.text = text;
        this.statsHelper = statsHelper;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof RecommendTextItem)) {
            return false;
        }

        RecommendTextItem that = (RecommendTextItem) obj;
        // Unlike the sibling items, this compares string content, so two items with equal text are
        // the same item.
        return that.text.equals(this.text);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the same string.
        return text.hashCode();
    }

    public void bindItem(FlexibleAdapter adapter, RecommendTextHolder holder, int position, List payloads) {
        // Set on every bind, so a recycled holder shows the current text.
        holder.messageView.setText(text);
    }

    public RecommendTextHolder createHolder(View view, FlexibleAdapter adapter) {
        return new RecommendTextHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_goods_detail_editor_recommend;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItem(itemAdapter, (RecommendTextHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter itemAdapter) {
        return (RecyclerView.ViewHolder)createHolder(view, itemAdapter);
    }

    // ---------------------- classes ---------------------- //
    /**
     * 精品推荐 holder
     */
    static class RecommendTextHolder extends RecyclerView.ViewHolder {
        private TextView messageView;

        RecommendTextHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.tvMsg);
        }
    }
}

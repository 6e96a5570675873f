/*
 * Section heading row that shows a title string in tvName and hides that text view when the title
 * is null or empty.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecipeTitleItem extends BaseBindingItem<RecipeTitleItem.TitleHolder> {

    private String title;

    public RecipeTitleItem(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RecipeTitleItem)) return false;
        // Equality compares title text. equals and hashCode call methods on title, so they need a
        // non-null title even though binding accepts null.
        return ((RecipeTitleItem) obj).title.equals(this.title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_recipe_title;
    }

    @Override
    public TitleHolder createViewHolder(View itemView, ItemAdapter adapter) {
        return new TitleHolder(itemView);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, TitleHolder holder, int position, List payloads) {
        if (!TextUtils.isEmpty(title)) {
            // Visibility is set back explicitly because a recycled holder may have been hidden by
            // an earlier empty title.
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(title);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public TitleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvName);
        }
    }
}

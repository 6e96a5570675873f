/*
 * List row that renders a vertical gap. Its height, given in dp, is converted to pixels when the
 * row is bound; a height of zero or less keeps the height from the layout file.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecipeDividerItem extends BaseBindingItem<ContainerViewHolder> {

    private int height;

    public RecipeDividerItem(int height) {
        this.height = height;
    }

    /**
     * Two dividers of equal height count as the same item, and the height itself serves as the
     * hash.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RecipeDividerItem)) return false;
        return ((RecipeDividerItem) obj).height == this.height;
    }

    @Override
    public int hashCode() {
        return height;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_recipe_divider;
    }

    @Override
    public ContainerViewHolder createViewHolder(View itemView, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        return new ContainerViewHolder(itemView, adapter, false);
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int position, List<Object> payloads) {
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            float density = holder.itemView.getContext().getResources().getDisplayMetrics().density;
            // Example: a height of 12 on a screen with density 2.75 gives 12 × 2.75 = 33 pixels.
            layoutParams.height = (int) (height * density);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }
}

/*
 * Base adapter for the mixed second-level list of SecondCategoryItem rows, where each row's type
 * is its view type. Subclasses supply a layout for each type and fill the inflated view. This
 * class inflates the layout, wraps it in a BaseViewHolder, attaches the optional click listener
 * and asks CategoryViewUtils to lay rows out on a two-column span.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CategoryMultiTypeAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference as passed in; setItems swaps the reference.
     */
    protected List<SecondCategoryItem> items;
    protected ItemClickListener<SecondCategoryItem> clickListener;

    public CategoryMultiTypeAdapter(List<SecondCategoryItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Span setup is reapplied every time a holder is attached, because a recycled holder may
        // now show a different row type.
        applySpan((BaseViewHolder) holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        CategoryViewUtils.setSpanSizeLookup(recyclerView, this, 2);
    }

    public void applySpan(BaseViewHolder holder) {
        CategoryViewUtils.setFullSpan(holder, this, 2);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(@NonNull ViewGroup viewGroup, int type) {
        Context context = viewGroup.getContext();
        View itemView = LayoutInflater.from(context).inflate(getLayoutRes(type), viewGroup, false);
        final BaseViewHolder holder = new BaseViewHolder(context, itemView);
        // Only holders created after setOnItemClickListener has been called get a click handler.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at creation, because
                    // the holder is reused for different rows. NO_POSITION, which occurs for
                    // example while an update is pending, is ignored.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    clickListener.onItemClick(v, getItems().get(position), position);
                }
            });
        }
        return holder;
    }

    public void bindItem(BaseViewHolder holder, int position) {
        bindItemView(holder, getItemViewType(position), position, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public List<SecondCategoryItem> getItems() {
        return items;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setItems(List<SecondCategoryItem> items) {
        this.items = items;
        notifyDataSetChanged();//刷新数据
    }

    public void setOnItemClickListener(ItemClickListener<SecondCategoryItem> listener) {
        this.clickListener = listener;
    }

    public abstract void bindItemView(BaseViewHolder holder, int viewType, int position, SecondCategoryItem item);

    /**
     * 返回布局资源id
     *
     * @param viewType type类型
     * @return 布局id
     */
    @LayoutRes
    public abstract int getLayoutRes(int viewType);

}

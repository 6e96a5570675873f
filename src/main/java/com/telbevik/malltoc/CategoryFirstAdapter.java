/*
 * RecyclerView adapter for the first-level category column. It keeps its own copy of the items and
 * uses each item's position field as the view type. For type 1 it creates a
 * FirstCategoryItemHolder, and each bind goes to that holder together with a PositionData of the
 * index and the item. selectItem moves the single selection and redraws the list.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFirstAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FirstCategoryItem> items = new ArrayList<>();

    public CategoryFirstAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<FirstCategoryItem> list) {
        // A null or empty list is ignored, so the previous items stay on screen instead of being
        // cleared.
        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's position field (1 from CategoryDataMapper), not its index in
        // the list.
        return items.get(position).getPosition();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public void bindHolder(@NonNull ViewHolder holder, int i) {
        holder.bindItem(items.get(i), i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(@NonNull ViewGroup viewGroup, int type) {
        CategoryHolder<FirstCategoryItem> binder = null;
        if (type == 1) {
            binder = new FirstCategoryItemHolder(context, viewGroup);
        }
        ViewHolder holder = new ViewHolder(binder.getView(), binder);
        return holder;
    }

    public void selectItem(int position) {
        // Nothing happens if the item is already selected. Otherwise every other item is
        // deselected, so exactly the chosen one stays selected.
        if (!items.get(position).isSelected()) {
            for (int i = 0; i < items.size(); i++) {
                FirstCategoryItem item = items.get(i);
                if (i == position) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<FirstCategoryItem> getItems() {
        return items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CategoryHolder<FirstCategoryItem> contentBinder;

        private ViewHolder(View itemView, CategoryHolder<FirstCategoryItem> contentBinder) {
            super(itemView);
            this.contentBinder = contentBinder;
        }

        private void bindItem(FirstCategoryItem item, int position) {
            if (contentBinder != null) {
                contentBinder.bind(item, new PositionData(position, item));
            }
        }
    }
}

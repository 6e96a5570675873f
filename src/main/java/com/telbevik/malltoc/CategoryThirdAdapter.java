/*
 * Adapter for the row of second-level headers built by CategoryDataMapper. Each header's id, which
 * is 1, is the view type that creates a SecondCategoryItemHolder, and each bind passes the header
 * with its index. Selection can move by adapter position through selectItem. It can also move
 * through selectById, using the header's count, which is the index of its title in the flat goods
 * list.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CategoryThirdAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SecondTopCategoryItem> items = new ArrayList<>();

    public CategoryThirdAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SecondTopCategoryItem> list) {
        // Unlike CategoryFirstAdapter, a null or empty list clears the headers.
        items.clear();
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's id, which CategoryDataMapper sets to 1.
        return items.get(position).getId();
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
        CategoryHolder<SecondTopCategoryItem> binder = null;
        if (type == 1) {
            binder = new SecondCategoryItemHolder(context, viewGroup);
        }
        ViewHolder holder = new ViewHolder(binder.getView(), binder);
        return holder;
    }

    public void selectItem(int position) {
        // Does nothing when that header is already selected, so no redraw happens.
        if (!items.get(position).isSelected()) {
            AppLogger.logError("position:" + position);
            for (int i = 0; i < items.size(); i++) {
                SecondTopCategoryItem item = items.get(i);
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
     * Matches id against each header's count, not its id. For example, selectById(4) selects the
     * header whose title sits at index 4 of the flat list; if no count matches, every header ends
     * up deselected.
     */
    public void selectById(int id) {
        for (int i = 0; i < items.size(); i++) {
            SecondTopCategoryItem item = items.get(i);
            if (id == item.getCount()) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CategoryHolder<SecondTopCategoryItem> contentBinder;

        private ViewHolder(View itemView, CategoryHolder<SecondTopCategoryItem> contentBinder) {
            super(itemView);
            this.contentBinder = contentBinder;
        }

        private void bindItem(SecondTopCategoryItem item, int position) {
            if (contentBinder != null) {
                contentBinder.bind(item, new PositionData(position, item));
            }
        }
    }
}

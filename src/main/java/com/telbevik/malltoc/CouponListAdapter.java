/*
 * Data-binding RecyclerView adapter that shows two observable lists back to back: items first,
 * then extraItems, which also holds the load-more footer. An item's layout id is both its view
 * type and the layout inflated for it, and binding sets the item and its extra entries as binding
 * variables. When it is attached to a LoadMoreRecyclerView, the view's load states add or remove
 * the footer in extraItems and set its state.
 */
package com.telbevik.malltoc;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.ui.common.mvvm.recyclerview.LoadMoreRecyclerView;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.DataBindingUtil;

public class CouponListAdapter extends RecyclerView.Adapter {

    private ObservableArrayList<ItemConfig> items = new ObservableArrayList<>();
    private ObservableArrayList<ItemConfig> extraItems;
    private BaseFooterItem footerItem = new LoadMoreViewModel();

    /**
     * The first argument becomes extraItems and the second becomes items. extraItems is used
     * without a null check, so the first argument must not be null, since getItemCount calls size
     * on it.
     */
    public CouponListAdapter(ObservableArrayList<ItemConfig> items, ObservableArrayList<ItemConfig> entries, ObservableArrayList<ItemConfig> footers) {
        this.extraItems = items;
        this.items = entries == null ? new ObservableArrayList<>() : entries;
        // The footer is the first element of footers when it exists and is non-null, and otherwise
        // a new LoadMoreViewModel. The cast needs that element to be a BaseFooterItem.
        if (footers == null || footers.size() == 0 || footers.get(0) == null) {
            footerItem = new LoadMoreViewModel();
        } else {
            footerItem = (BaseFooterItem) footers.get(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createBindingViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createBindingViewHolder.
        bindViewHolder((BindingViewHolder) holder, position);
    }

    /**
     * The view type is the item's layout id. onCreateViewHolder passes it to DataBindingUtil.inflate as the layout to
     * inflate, so it must be a real layout resource.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            return items.get(position).getLayoutId();
        } else {
            // Positions past the end of items index into extraItems. With 3 items, position 4 maps
            // to extraItems index 1.
            return extraItems.get(position - items.size()).getLayoutId();
        }
    }

    public BindingViewHolder createBindingViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToParent is false because the RecyclerView attaches the row view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), viewType, viewGroup, false);
        return new BindingViewHolder(binding);
    }

    public void bindViewHolder(BindingViewHolder holder, int position) {
        ItemConfig item;
        if (position < items.size()) {
            item = items.get(position);
        } else {
            item = extraItems.get(position - items.size());
        }

        // The item is bound under the variable id returned by getSpanCount. Each Entry then sets
        // its value under the variable id from getType.
        holder.getBinding().setVariable(item.getSpanCount(), item);
        ItemConfig.Entry[] entries = item.getItems();
        if (entries != null) {
            for (ItemConfig.Entry entry : entries) {
                holder.getBinding().setVariable(entry.getType(), entry.getValue());
            }
        }
        // Applying bindings now means the row shows this item's data when it is laid out, not on a
        // later frame.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // The footer, when present, is counted here as part of extraItems.
        return extraItems.size() + items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView instanceof LoadMoreRecyclerView) {
            LoadMoreRecyclerView recyclerView1 = (LoadMoreRecyclerView) recyclerView;
            // Each load state of the view maps to one footer action.
            recyclerView1.setOnFooterViewSucceedStateListener(() -> removeFooter()); // 移除footer
            recyclerView1.setOnFooterViewLoadingStateListener(() -> showLoadingFooter(recyclerView1)); // 展示footer
            recyclerView1.setOnFooterViewFailedStateListener(() -> showFailedFooter());
            recyclerView1.setOnFooterViewNoMoreStateListener(() -> showNoMoreFooter());
        }
    }

    private void removeFooter() {
        // Removal goes by equality and does nothing if the footer is absent.
        extraItems.remove(footerItem);
    }

    private void showLoadingFooter(LoadMoreRecyclerView recyclerView) {
        // The footer is added only when extraItems already has entries, and the contains check
        // keeps a single copy. Otherwise only its state changes.
        if (extraItems.size() != 0 && !extraItems.contains(footerItem)) {
            extraItems.add(footerItem);
        }
        footerItem.setState(LoadMoreRecyclerView.STATE_LOADING);
        // Scrolling to the last position brings the loading footer into view.
        recyclerView.scrollToPosition(getItemCount() - 1);
    }

    private void showFailedFooter() {
        if (extraItems.size() != 0 && !extraItems.contains(footerItem)) {
            extraItems.add(footerItem);
        }
        footerItem.setState(LoadMoreRecyclerView.STATE_FAILED);
    }

    private void showNoMoreFooter() {
        if (extraItems.size() != 0 && !extraItems.contains(footerItem)) {
            extraItems.add(footerItem);
        }
        footerItem.setState(LoadMoreRecyclerView.STATE_NO_MORE);
    }

    static class BindingViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}

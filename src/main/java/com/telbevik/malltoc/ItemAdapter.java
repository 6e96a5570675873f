package com.telbevik.malltoc;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over items that create and bind their own holders (usually
 * BaseBindingItem). It is a FlexibleAdapter, so selection, filtering and click listeners work as
 * there; the methods below are the shorter forms the screens use.
 */
public class ItemAdapter<T extends AdapterItem> extends FlexibleAdapter<T> {

    /**
     * Items added between beginBatch and endBatch; null while no batch is open.
     */
    private List<T> batch;

    /**
     * A null list starts the adapter empty.
     */
    public ItemAdapter(List<T> items) {
        super(items);
    }

    /**
     * Row click callback: onItemClick(view, position) returns true when the click was handled.
     */
    public interface ItemClickListener extends OnItemClickListener {
    }

    /**
     * The item at position, or null when there is none. Declared here so that a raw ItemAdapter
     * returns an AdapterItem.
     */
    @Override
    public T getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Replaces the click listener. Holders get it only if they are FlexibleViewHolders.
     */
    public void setItemClickListener(ItemClickListener listener) {
        addListener(listener);
    }

    /**
     * Same as setItemClickListener: the adapter keeps a single click listener.
     */
    public void addOnItemClickListener(OnItemClickListener listener) {
        addListener(listener);
    }

    /**
     * Appends item at the end. Between beginBatch and endBatch it is held back until endBatch.
     */
    @Override
    public boolean addItem(T item) {
        if (this.batch != null) {
            return this.batch.add(item);
        }
        return super.addItem(item);
    }

    /**
     * Same as addItem.
     */
    public boolean add(T item) {
        return addItem(item);
    }

    /**
     * Starts collecting the items passed to addItem, so endBatch inserts them with one change
     * notice instead of one per item.
     */
    public void beginBatch() {
        if (this.batch == null) {
            this.batch = new ArrayList<>();
        }
    }

    /**
     * Appends the items collected since beginBatch. Without an open batch nothing happens.
     */
    public void endBatch() {
        List<T> added = this.batch;
        this.batch = null;
        if (added != null && !added.isEmpty()) {
            addItems(getItemCount(), added);
        }
    }

    /**
     * Replaces all items (see updateDataSet). A null list empties the adapter.
     */
    public void setItems(List<T> items) {
        updateDataSet(items);
    }

    /**
     * Same as setItems.
     */
    public void updateItems(List<T> items) {
        updateDataSet(items);
    }

    /**
     * The items currently shown, filtered if a filter is applied.
     */
    public List<T> getItems() {
        return getCurrentItems();
    }

    /**
     * Same as clear.
     */
    public void clearItems() {
        clear();
    }

    /**
     * Rebinds every row.
     */
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    /**
     * Same as notifyChanged.
     */
    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    /**
     * Same as setMode: 0 no selection, 1 single, 2 multiple (SelectableAdapter.Mode).
     */
    public void setSelectMode(int mode) {
        setMode(mode);
    }

    /**
     * Selects the row at position and rebinds it. In single mode the earlier selection is cleared
     * first; in the other modes it stays.
     */
    public void select(int position) {
        if (getMode() == Mode.SINGLE) {
            // toggleSelection clears the old selection in single mode, so position ends selected.
            toggleSelection(position);
        } else {
            addSelection(position);
        }
        notifyItemChanged(position);
    }

    /**
     * Sets the filter text for the next refresh. Items are matched by FlexibleAdapter, through
     * IFilterable.
     */
    public void filter(Serializable constraint) {
        setFilter(constraint);
    }

    /**
     * Once a filter has been set, applies it again (an empty one restores all items). Otherwise
     * rebinds every row.
     */
    public void refresh() {
        if (getFilter(Serializable.class) != null) {
            filterItems();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Position of item in the adapter, or -1 when it is not there.
     */
    public int getPosition(IFlexible item) {
        return getGlobalPositionOf(item);
    }
}

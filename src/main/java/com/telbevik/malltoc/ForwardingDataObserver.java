/*
 * Turns every change notification from one RecyclerView adapter into a full refresh of another
 * adapter. Each of the six callbacks ignores its position, count and payload arguments and calls
 * notifyDataSetChanged on the wrapped adapter. MergedAdapter registers one instance on each child
 * adapter, so the combined list redraws when either child changes.
 */
package com.telbevik.malltoc;

import androidx.recyclerview.widget.RecyclerView;

public class ForwardingDataObserver extends RecyclerView.AdapterDataObserver {

    private RecyclerView.Adapter wrappedAdapter;

    public ForwardingDataObserver(RecyclerView.Adapter adapter) {
        wrappedAdapter = adapter;
    }

    @Override
    public void onChanged() {
        wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        wrappedAdapter.notifyDataSetChanged();
    }
}

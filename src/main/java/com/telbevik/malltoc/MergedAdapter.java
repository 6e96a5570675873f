/*
 * Presents two adapters as one list: head items come first, then tail items at positions shifted
 * by the head's current count. With 3 head items, position 5 binds tail position 2. Head view
 * types seen in getItemViewType are recorded, and onCreateViewHolder uses them to send creation
 * for those types to the head and every other type to the tail. This relies on getItemViewType
 * running before creation and on the two adapters using distinct type values.
 */
package com.telbevik.malltoc;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

public class MergedAdapter extends RecyclerView.Adapter {
    private RecyclerView.Adapter headAdapter;
    private RecyclerView.Adapter tailAdapter;
    private LinkedList<Integer> firstViewTypes = new LinkedList<>();

    public MergedAdapter(RecyclerView.Adapter head, RecyclerView.Adapter tail) {
        this.headAdapter = head;
        this.tailAdapter = tail;
        // Any change in either child causes a full refresh of this adapter.
        head.registerAdapterDataObserver(new ForwardingDataObserver(this));
        tail.registerAdapterDataObserver(new ForwardingDataObserver(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return firstViewTypes.contains(viewType) ?
                headAdapter.onCreateViewHolder(parent, viewType) : tailAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int firstCount = headAdapter.getItemCount();
        if (position < firstCount) {
            headAdapter.onBindViewHolder(holder, position);
        } else {
            tailAdapter.onBindViewHolder(holder, position - firstCount);
        }
    }

    @Override
    public int getItemCount() {
        return headAdapter.getItemCount() + tailAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int firstCount = headAdapter.getItemCount();
        if (position < firstCount) {
            int viewType = headAdapter.getItemViewType(position);
            firstViewTypes.add(viewType);
            return viewType;
        } else {
            return tailAdapter.getItemViewType(position - firstCount);
        }
    }
}

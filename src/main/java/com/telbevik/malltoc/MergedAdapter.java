package com.telbevik.malltoc;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

/**
 * Shows all head items, then all tail items. Tail positions are offset by the head count. Example:
 * with 3 head items, merged position 5 is tail position 2.
 */
public class MergedAdapter extends RecyclerView.a {
    private RecyclerView.a headAdapter;
    private RecyclerView.a tailAdapter;
    private LinkedList<Integer> firstViewTypes = new LinkedList<>();

    public MergedAdapter(RecyclerView.a head, RecyclerView.a tail) {
        this.headAdapter = head;
        this.tailAdapter = tail;
        // Both children notify this adapter, so a change in either refreshes the whole merged
        // list.
        head.a(new ForwardingDataObserver(this));
        tail.a(new ForwardingDataObserver(this));
    }

    @Override
    public RecyclerView.x a(ViewGroup parent, int viewType) {
        // Holder creation is routed by view types recorded in a(int). Head and tail must use
        // disjoint view type values, or tail types would be created by the head.
        return firstViewTypes.contains(viewType) ?
                headAdapter.a(parent, viewType) : tailAdapter.a(parent, viewType);
    }

    @Override
    public void a(RecyclerView.x holder, int position) {
        int firstCount = headAdapter.a();
        if (position < firstCount) {
            headAdapter.a(holder, position);
        } else {
            tailAdapter.a(holder, position - firstCount);
        }
    }

    @Override
    public int a() {
        return headAdapter.a() + tailAdapter.a();
    }

    @Override
    public int a(int position) {
        int firstCount = headAdapter.a();
        if (position < firstCount) {
            int viewType = headAdapter.a(position);
            // The head type is recorded before returning, so the holder creation that follows can
            // route it to the head.
            firstViewTypes.add(viewType);
            return viewType;
        } else {
            return tailAdapter.a(position - firstCount);
        }
    }
}

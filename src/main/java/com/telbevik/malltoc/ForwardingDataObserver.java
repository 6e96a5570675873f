package com.telbevik.malltoc;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns every change event from a child adapter into a full refresh of the target adapter. Child
 * positions do not match positions in the merged list, so ranges and payloads are dropped.
 */
public class ForwardingDataObserver extends RecyclerView.c {

    private RecyclerView.a wrappedAdapter;

    public ForwardingDataObserver(RecyclerView.a adapter) {
        wrappedAdapter = adapter;
    }

    @Override
    public void a() {
        wrappedAdapter.d();
    }

    @Override
    public void a(int positionStart, int itemCount) {
        wrappedAdapter.d();
    }

    @Override
    public void a(int positionStart, int itemCount, Object payload) {
        wrappedAdapter.d();
    }

    @Override
    public void b(int positionStart, int itemCount) {
        wrappedAdapter.d();
    }

    @Override
    public void c(int positionStart, int itemCount) {
        wrappedAdapter.d();
    }

    @Override
    public void a(int fromPosition, int toPosition, int itemCount) {
        wrappedAdapter.d();
    }
}

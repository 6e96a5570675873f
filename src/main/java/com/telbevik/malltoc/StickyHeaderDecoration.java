/*
 * Keeps a separate header container showing the section header that belongs at the top of a
 * RecyclerView. On each draw it takes the first visible adapter position and walks back to the
 * nearest item whose view type equals headViewType. If one is found, the container shows it and
 * the listener gets a vertical offset that lets the next header push it up; otherwise the listener
 * is told to reset. It also watches the current adapter and resets the container on every data
 * change, switching observers when the adapter is replaced.
 */
package com.telbevik.malltoc;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telbevik.malltoc.ui.category.view.CategorySecondHeadContainer;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private RecyclerView.Adapter adapter;
    private int headViewType;
    private boolean stickyEnabled = true;
    private int stickyPosition;
    private CategorySecondHeadContainer headContainer;
    private int firstVisiblePosition;
    private int[] staggeredPositions;
    private CategoryHeaderCallback listener;
    private RecyclerView.Adapter observedAdapter;
    private RecyclerView.AdapterDataObserver dataObserver;

    public StickyHeaderDecoration(CategorySecondHeadContainer headContainer, int headViewType) {
        this.headContainer = headContainer;
        this.headViewType = headViewType;
    }

    public void setListener(CategoryHeaderCallback listener) {
        this.listener = listener;
    }

    @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Reset every frame, so a header found earlier never carries over; -1 means no header at
        // or above the first visible position.
        stickyPosition = -1;
        adapter = parent.getAdapter();
        if (adapter == null) return;
        // Observing only when the adapter differs keeps exactly one observer registered, on the
        // current adapter.
        if (adapter != observedAdapter) observeAdapter();
        updateStickyPosition(parent);
        // The search starts at the first visible position, so a found header is never below it; in
        // practice this branch depends on stickyEnabled and on a header being found.
        if (stickyEnabled && firstVisiblePosition >= stickyPosition && stickyPosition != -1) {
            // Probes at the horizontal centre just below the container's height; the 0.01 puts the
            // point inside a row whose top sits exactly at that height.
            View child = parent.findChildViewUnder(c.getWidth() / 2, headContainer.getChildHeight() + 0.01f);
            headContainer.showHeader(stickyPosition);
            // a following header pushes the sticky one up
            int translationY = 0;
            if (isHeaderView(parent, child)) {
                if (child.getTop() > 0) {
                    // The probed child's top is at most the container height, so the offset is
                    // never positive: container 100 px and next header top 60 gives -40; a top of
                    // 0 or less leaves 0.
                    translationY = child.getTop() - headContainer.getChildHeight();
                }
            }
            if (listener != null) {
                listener.onHeaderSelected(translationY);
            }
        } else {
            if (listener != null) {
                listener.onHeaderReset();
            }
        }
    }

    private void updateStickyPosition(RecyclerView parent) {
        firstVisiblePosition = findFirstVisiblePosition(parent.getLayoutManager());
        int prevHeader = findPreviousHeader(firstVisiblePosition);
        if (prevHeader >= 0 && stickyPosition != prevHeader) {
            stickyPosition = prevHeader;
        }
    }

    /**
     * Returns -1 when no header lies at or above the position, and also for position -1, since the
     * loop then never runs.
     */
    private int findPreviousHeader(int position) {
        for (int i = position; i >= 0; i--) {
            int viewType = adapter.getItemViewType(i);
            if (isHeaderType(viewType)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isHeaderType(int viewType) {
        return headViewType == viewType;
    }

    private int findFirstVisiblePosition(RecyclerView.LayoutManager lm) {
        int position = 0;
        if (lm instanceof GridLayoutManager) {
            position = ((GridLayoutManager) lm).findFirstVisibleItemPosition();
        } else if (lm instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) lm;
            staggeredPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(staggeredPositions);
            // Staggered grids use the smallest first-visible position over all spans, e.g. spans
            // reporting 4 and 2 give 2. Layout managers of any other type yield 0.
            int p = Integer.MAX_VALUE;
            for (int pos : staggeredPositions) {
                p = Math.min(pos, p);
            }
            position = p;
        }
        return position;
    }

    private void observeAdapter() {
        // The old adapter is unregistered first so it stops resetting the container after a swap.
        if (observedAdapter != null) observedAdapter.unregisterAdapterDataObserver(dataObserver);
        observedAdapter = adapter;
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                refreshHeader();
            }

            @Override public void onItemRangeChanged(int positionStart, int itemCount) {
                refreshHeader();
            }

            @Override public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                refreshHeader();
            }

            @Override public void onItemRangeInserted(int positionStart, int itemCount) {
                refreshHeader();
            }

            @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
                refreshHeader();
            }

            @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                refreshHeader();
            }
        };
        adapter.registerAdapterDataObserver(dataObserver);
    }

    private void refreshHeader() {
        headContainer.reset();
    }

    private boolean isHeaderView(RecyclerView parent, View child) {
        int adapterPosition = parent.getChildAdapterPosition(child);
        // A child with no adapter position is never treated as a header.
        if (adapterPosition == -1) {
            return false;
        }
        int viewType = adapter.getItemViewType(adapterPosition);
        return isHeaderType(viewType);
    }
}

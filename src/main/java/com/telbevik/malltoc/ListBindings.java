/*
 * Static binding helpers that connect a LoadMoreRecyclerView or RecyclerView to view-model data.
 * The footer state and load-more listener are passed straight to the view, and bindAdapter
 * installs a CouponListAdapter the first time and subscribes a callback to the item list. Both
 * callbacks relay ObservableList changes to the adapter on the main thread. From any other thread
 * they post the notification to the main looper and spin until it has been delivered, keeping one
 * pending flag per thread id in a ConcurrentHashMap. MainThreadAdapterCallback forwards exact
 * ranges, while MainThreadRefreshCallback turns every change into a full refresh.
 */
package com.telbevik.malltoc;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.ui.common.mvvm.recyclerview.LoadMoreRecyclerView;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ListBindings {

    /**
     * pullState is not checked here; its meaning is defined by
     * LoadMoreRecyclerView.setFooterViewState.
     */
    public static void setFooterState(LoadMoreRecyclerView recyclerView, int pullState) {
        recyclerView.setFooterViewState(pullState);
    }

    public static void setLoadMoreTrigger(LoadMoreRecyclerView recyclerView,
                                          LoadMoreTrigger loadMoreTrigger) {
        // The method reference is bound to this trigger instance, so each load-more event runs
        // trigger(), which calls back only when its condition holds or it has none.
        recyclerView.setOnLoadMoreListener(loadMoreTrigger::trigger);
    }

    public static void bindAdapter(RecyclerView recyclerView,
                                   ObservableArrayList<ItemConfig> list, boolean isFineGrained,
                                   ObservableArrayList<ItemConfig> headers, ObservableArrayList<ItemConfig> footers) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // An existing adapter is kept with the list callback it got. A new one is created, and
        // the list told to notify it, only when the view has none.
        if (adapter == null) {
            adapter = new CouponListAdapter(list, headers, footers);
            recyclerView.setAdapter(adapter);
            // Only list gets a callback; changes to headers or footers are not relayed by this
            // method. isFineGrained picks range-exact notifications over whole-list refreshes.
            if (isFineGrained) {
                list.addOnListChangedCallback(new MainThreadAdapterCallback(adapter));
            } else {
                list.addOnListChangedCallback(new MainThreadRefreshCallback(adapter));
            }
        }
    }

    /**
     * Forwards each kind of list change as the matching range notification, except moves, which
     * become a full refresh.
     */
    static class MainThreadAdapterCallback extends ObservableList.OnListChangedCallback<ObservableArrayList<ItemConfig>> {

        private RecyclerView.Adapter adapter;

        /**
         * Key is the id of a thread waiting for its posted notification; the value is true until
         * the main-thread runnable sets it false. Separate keys keep concurrent waiting threads
         * from clearing each other's flag.
         */
        private Map<Long, Boolean> waitingThreads = new ConcurrentHashMap<>();

        MainThreadAdapterCallback(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        @Override public void onChanged(ObservableArrayList<ItemConfig> sender) {
            long currentThreadId = Thread.currentThread().getId();
            // On the main thread the adapter can be notified directly, with no posting or waiting.
            if (currentThreadId == Looper.getMainLooper().getThread().getId()) {
                adapter.notifyDataSetChanged();
            } else {
                // The flag is set before posting; if it were written afterwards, the runnable
                // could set false first and the later true would keep this thread spinning.
                waitingThreads.put(currentThreadId, true);
                new Handler(Looper.getMainLooper()).post(() -> unblockOnChanged(currentThreadId));
                // The empty loop spins until unblockOnChanged flips the flag, so onChanged returns
                // only after the main thread has taken the change. The concurrent map makes that
                // write visible to this read.
                while (waitingThreads.get(currentThreadId)) {
                }
            }
        }

        private void unblockOnMoved(long currentThreadId) {
            // The flag is cleared before notifying, so the waiting thread may resume while the
            // notification is still running.
            waitingThreads.put(currentThreadId, false);
            adapter.notifyDataSetChanged();
        }

        private void unblockOnChanged(long currentThreadId) {
            waitingThreads.put(currentThreadId, false);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(ObservableArrayList<ItemConfig> sender, int positionStart,
                                        int itemCount) {
            long currentThreadId = Thread.currentThread().getId();
            if (currentThreadId == Looper.getMainLooper().getThread().getId()) {
                adapter.notifyItemRangeInserted(positionStart, itemCount);
            } else {
                waitingThreads.put(currentThreadId, true);
                // Positions are captured as the list reported them: inserting 3 items at index 10
                // leads to notifyItemRangeInserted(10, 3) on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> unblockOnInserted(currentThreadId,
                        positionStart, itemCount));
                while (waitingThreads.get(currentThreadId)) {
                }
            }
        }

        private void unblockOnInserted(long currentThreadId, int positionStart, int itemCount) {
            waitingThreads.put(currentThreadId, false);
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(ObservableArrayList<ItemConfig> sender, int positionStart,
                                       int itemCount) {
            long currentThreadId = Thread.currentThread().getId();
            if (currentThreadId == Looper.getMainLooper().getThread().getId()) {
                adapter.notifyItemRangeRemoved(positionStart, itemCount);
            } else {
                waitingThreads.put(currentThreadId, true);
                new Handler(Looper.getMainLooper()).post(() -> unblockOnRemoved(currentThreadId,
                        positionStart, itemCount));
                while (waitingThreads.get(currentThreadId)) {
                }
            }
        }

        private void unblockOnRemoved(long currentThreadId, int positionStart, int itemCount) {
            waitingThreads.put(currentThreadId, false);
            adapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(ObservableArrayList<ItemConfig> sender, int positionStart,
                                       int itemCount) {
            long currentThreadId = Thread.currentThread().getId();
            if (currentThreadId == Looper.getMainLooper().getThread().getId()) {
                adapter.notifyItemRangeChanged(positionStart, itemCount);
            } else {
                waitingThreads.put(currentThreadId, true);
                new Handler(Looper.getMainLooper()).post(() -> unblockOnRangeChanged(currentThreadId,
                        positionStart, itemCount));
                while (waitingThreads.get(currentThreadId)) {
                }
            }
        }

        private void unblockOnRangeChanged(long currentThreadId, int positionStart, int itemCount) {
            waitingThreads.put(currentThreadId, false);
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableArrayList<ItemConfig> sender, int fromPosition, int toPosition,
                                     int itemCount) {
            long currentThreadId = Thread.currentThread().getId();
            if (currentThreadId == Looper.getMainLooper().getThread().getId()) {
                // A move is not forwarded as a move; the whole data set is refreshed instead, and
                // the positions go unused.
                adapter.notifyDataSetChanged();
            } else {
                waitingThreads.put(currentThreadId, true);
                new Handler(Looper.getMainLooper()).post(() -> unblockOnMoved(currentThreadId));
                while (waitingThreads.get(currentThreadId)) {
                }
            }
        }
    }

    /**
     * Uses the same main-thread relay and per-thread waiting as MainThreadAdapterCallback, but
     * every change, whatever its range, ends in notifyDataSetChanged.
     */
    static class MainThreadRefreshCallback extends ObservableList.OnListChangedCallback<ObservableArrayList<ItemConfig>> {

        private RecyclerView.Adapter adapter;
        private Map<Long, Boolean> waitingThreads = new ConcurrentHashMap<>();

        MainThreadRefreshCallback(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        @Override public void onChanged(ObservableArrayList<ItemConfig> sender) {
            long currentThreadId = Thread.currentThread().getId();
            if (currentThreadId == Looper.getMainLooper().getThread().getId()) {
                adapter.notifyDataSetChanged();
            } else {
                waitingThreads.put(currentThreadId, true);
                new Handler(Looper.getMainLooper()).post(() -> unblockOnChanged(currentThreadId));
                while (waitingThreads.get(currentThreadId)) {
                }
            }
        }

        private void unblockOnChanged(long currentThreadId) {
            waitingThreads.put(currentThreadId, false);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(ObservableArrayList<ItemConfig> sender, int positionStart,
                                        int itemCount) {
            long currentThreadId = Thread.currentThread().getId();
            if (currentThreadId == Looper.getMainLooper().getThread().getId()) {
                // Range details are dropped: inserting 3 items at 10 refreshes every row, which
                // makes the adapter rebind visible items.
                adapter.notifyDataSetChanged();
            } else {
                waitingThreads.put(currentThreadId, true);
                // As in the other callback, the flag is set before posting, and this thread spins
                // until unblockOnInserted clears it.
                new Handler(Looper.getMainLooper()).post(() -> unblockOnInserted(currentThreadId));
                while (waitingThreads.get(currentThreadId)) {
                }
            }
        }

        private void unblockOnInserted(long currentThreadId) {
            waitingThreads.put(currentThreadId, false);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(ObservableArrayList<ItemConfig> sender, int positionStart,
                                       int itemCount) {
            long currentThreadId = Thread.currentThread().getId();
            if (currentThreadId == Looper.getMainLooper().getThread().getId()) {
                adapter.notifyDataSetChanged();
            } else {
                waitingThreads.put(currentThreadId, true);
                new Handler(Looper.getMainLooper()).post(() -> unblockOnRemoved(currentThreadId));
                while (waitingThreads.get(currentThreadId)) {
                }
            }
        }

        private void unblockOnRemoved(long currentThreadId) {
            waitingThreads.put(currentThreadId, false);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(ObservableArrayList<ItemConfig> sender, int fromPosition, int toPosition,
                                     int itemCount) {
            long currentThreadId = Thread.currentThread().getId();
            if (currentThreadId == Looper.getMainLooper().getThread().getId()) {
                adapter.notifyDataSetChanged();
            } else {
                waitingThreads.put(currentThreadId, true);
                new Handler(Looper.getMainLooper()).post(() -> unblockOnMoved(currentThreadId));
                while (waitingThreads.get(currentThreadId)) {
                }
            }
        }

        private void unblockOnMoved(long currentThreadId) {
            waitingThreads.put(currentThreadId, false);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableArrayList<ItemConfig> sender, int positionStart,
                                       int itemCount) {
            long currentThreadId = Thread.currentThread().getId();
            if (currentThreadId == Looper.getMainLooper().getThread().getId()) {
                adapter.notifyDataSetChanged();
            } else {
                waitingThreads.put(currentThreadId, true);
                new Handler(Looper.getMainLooper()).post(
                        () -> unblockOnRangeChanged(currentThreadId));
                while (waitingThreads.get(currentThreadId)) {
                }
            }
        }

        private void unblockOnRangeChanged(long currentThreadId) {
            waitingThreads.put(currentThreadId, false);
            adapter.notifyDataSetChanged();
        }
    }
}

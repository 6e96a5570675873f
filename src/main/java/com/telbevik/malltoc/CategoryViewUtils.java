/*
 * RecyclerView helpers. Two of them make rows of one view type span the full width in grid and
 * staggered-grid layouts. The other two jump to a position, wait 50 ms, then smooth-scroll by half
 * the gap between two child views. The scroll helpers need a LinearLayoutManager or a subclass.
 * They read visible positions only after the delay because scrollToPosition takes effect on the
 * next layout pass.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class CategoryViewUtils {

    /**
     * Only a GridLayoutManager is changed. The new lookup wraps the one already set: rows of
     * adapterSpanType take the whole span count, and other rows keep the earlier lookup's size, or
     * 1 without one. With 3 spans, a matching row gets 3.
     */
    public static void setSpanSizeLookup(RecyclerView recyclerView, final RecyclerView.Adapter adapter, final int adapterSpanType) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Read before it is replaced so it can be delegated to; each call adds another wrapper
            // around the previous lookup.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.getItemViewType(position) == adapterSpanType ? gridLayoutManager.getSpanCount() :
                            spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    /**
     * Meant to be called while binding; other layout params are left alone. Rows of other types
     * get false, so a recycled holder does not keep the full span from an earlier type.
     */
    public static void setFullSpan(RecyclerView.ViewHolder viewHolder, RecyclerView.Adapter adapter, final int adapterSpanType) {
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            slp.setFullSpan(adapter.getItemViewType(viewHolder.getAdapterPosition()) == adapterSpanType);
        }
    }

    /**
     * 将选中的条目横向滚动到中间位置。
     */
    public static void scrollToCenter(final RecyclerView recyclerView, final int position) {
        // Jumps first so the target gets laid out; the runnable measures 50 ms later.
        recyclerView.scrollToPosition(position);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //找到Recytlerview 显示的第一个条目和最后一个条目
                int firstItemPosition = llManager.findFirstVisibleItemPosition();
                int lastItemPosition = llManager.findLastVisibleItemPosition();
                //得到当前条目的左右坐标
                int leftCurrentIndex = recyclerView.getChildAt(position - firstItemPosition).getLeft();
                int rightCurrentIndex = recyclerView.getChildAt(lastItemPosition - position).getLeft();
                //计算出中间点，再求出滚动距离，右边——>中心点距离右边距离   减去  左边——>中心点左边距离
                int scrollXDistance = ((leftCurrentIndex - rightCurrentIndex) / 2);
                recyclerView.smoothScrollBy(scrollXDistance, 0);
            }
        }, 50);
    }

    /**
     * 将选中的条目纵向滚动到中间位置。
     */
    public static void scrollToTop(final RecyclerView recyclerView, final int position) {
        // Same steps as scrollToCenter, but vertical and using each child's top.
        recyclerView.scrollToPosition(position);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //找到Recytlerview 显示的第一个条目和最后一个条目
                int firstItemPosition = llManager.findFirstVisibleItemPosition();
                int lastItemPosition = llManager.findLastVisibleItemPosition();
                //得到当前条目的上下坐标
                View childAt1 = recyclerView.getChildAt(position - firstItemPosition);
                // If either computed child index has no attached view, the runnable returns
                // without scrolling.
                if (childAt1 == null) {
                    return;
                }
                int topCurrentIndex = childAt1.getTop();
                View childAt = recyclerView.getChildAt(lastItemPosition - position);
                if (childAt == null) {
                    return;
                }
                int bottomCurrentIndex = childAt.getTop();
                //计算出中间点，再求出滚动距离
                int scrollYDistance = ((topCurrentIndex - bottomCurrentIndex) / 2);
                recyclerView.smoothScrollBy(0, scrollYDistance);
            }
        }, 50);
    }
}

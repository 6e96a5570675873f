/*
 * Adds spacing between RecyclerView items from four configured values: left, top, right and
 * bottom, stored under keys 1 to 4. The first item gets no offsets, and in a vertical
 * LinearLayoutManager the last item's bottom becomes top plus bottom.
 */
package com.telbevik.malltoc;

import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 通用间距
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    // 左上右下
    private SparseIntArray spaces = new SparseIntArray();
    // 最后子条目底部间隔
    private boolean lastItemSpace = true;
    private boolean topSpaceEnabled = true;

    public SpaceItemDecoration setSpace(int key, int value) {
        // Missing keys read as 0 in getItemOffsets; setting a key again replaces its value.
        spaces.append(key, value);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        // 默认的左上右下间距，第一个视图不设置
        if (position != 0) {
            outRect.set(spaces.get(1), spaces.get(2), spaces.get(3), spaces.get(4));
        }


        if (parent.getLayoutManager() != null && parent.getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL) {
            // 最后子条目底部间隔
            if (lastItemSpace && parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1 && position != 0) {
                // With top 10 and bottom 5, the last item gets a bottom offset of 15; position 0
                // is excluded, so a single item stays unspaced.
                outRect.bottom = spaces.get(2) + spaces.get(4);
            }
        }

    }
}

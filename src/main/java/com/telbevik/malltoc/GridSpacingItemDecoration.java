/*
 * Gives every grid cell fixed left, top, right and bottom offsets, except that cells in the last
 * row get their own bottom offset. setConfig must be called with the span and item counts before
 * layout, because until then rowCount is 0 and the offsets stay as the superclass set them.
 */
package com.telbevik.malltoc;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 间距处理，这里只是均分，对于有特殊要求的，请单独处理
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacingLeft;
    private int spacingTop;
    private int spacingRight;
    private int spacingBottom;
    private int spacingExtra;
    private int spacingUnused;
    private int spacingReserved;
    private int spacingLastRow;
    private int spanCount;
    private int itemCount;
    private int rowCount;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        if (rowCount > 0) {
            // rowIndex is the 1-based row, the ceiling of (position + 1) / spanCount. Example:
            // spanCount 3 and 7 items give rowCount 3; position 6 gives 7 / 3 rounded up = row 3,
            // the last row, while position 5 gives row 2.
            int rowIndex = position + 1;
            rowIndex = (rowIndex % spanCount == 0 ? rowIndex / spanCount : rowIndex / spanCount + 1);
            // 最后一排的底部间距使用 spacingLastRow，其他排使用 spacingBottom
            if (rowIndex < rowCount) {
                outRect.left = spacingLeft;
                outRect.top = spacingTop;
                outRect.right = spacingRight;
                outRect.bottom = spacingBottom;
            } else {
                outRect.left = spacingLeft;
                outRect.top = spacingTop;
                outRect.right = spacingRight;
                outRect.bottom = spacingLastRow;
            }
        }
    }

    public void setConfig(int spanCount, int itemCount, int left, int top, int right, int bottom, int extra, int unused, int reserved, int spacingLastRow) {
        this.spanCount = spanCount;
        this.itemCount = itemCount;
        spacingLeft = left;
        spacingTop = top;
        spacingRight = right;
        spacingBottom = bottom;
        spacingExtra = extra;
        spacingUnused = unused;
        spacingReserved = reserved;
        this.spacingLastRow = spacingLastRow;
        // rowCount is the number of rows, rounded up for a partial last row; an itemCount of 0 or
        // less keeps the previous rowCount.
        if (itemCount > 0) {
            rowCount = (itemCount % spanCount == 0 ? itemCount / spanCount : itemCount / spanCount + 1);
        }
    }
}

package com.telbevik.malltoc;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Offsets for the cells of an image grid laid out row by row in spanCount columns. Inner sides of
 * a cell get the left, top, right and bottom spacing; a side on the grid's outer edge gets the
 * edge value for that side instead. So with one row of three images, right = 10 and every edge 0,
 * the first two images get 10px on their right and the images are 10px apart, flush with the
 * list's sides. Nothing is offset until setConfig has been called.
 */
public class ImageSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int edgeLeft;
    private int edgeTop;
    private int edgeRight;
    private int edgeBottom;

    public void setConfig(int spanCount, int left, int top, int right, int bottom,
                          int edgeLeft, int edgeTop, int edgeRight, int edgeBottom) {
        this.spanCount = spanCount;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.edgeLeft = edgeLeft;
        this.edgeTop = edgeTop;
        this.edgeRight = edgeRight;
        this.edgeBottom = edgeBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (spanCount <= 0 || position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = state.getItemCount();
        int column = position % spanCount;
        int row = position / spanCount;
        // Ceiling division: 7 cells in 3 columns make 3 rows.
        int lastRow = (itemCount + spanCount - 1) / spanCount - 1;
        outRect.left = column == 0 ? edgeLeft : left;
        outRect.right = column == spanCount - 1 || position == itemCount - 1 ? edgeRight : right;
        outRect.top = row == 0 ? edgeTop : top;
        outRect.bottom = row >= lastRow ? edgeBottom : bottom;
    }
}

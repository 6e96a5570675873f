/*
 * Sets each row's spacing in a RecyclerView from a sparse map of four directions, filled through
 * chained putSpacing calls before the decoration is added. When the layout manager is a
 * LinearLayoutManager, the first and last rows along the scroll axis get a leading or trailing gap
 * equal to the sum of both spacings on that axis.
 */
package com.telbevik.malltoc;

import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CouponItemDecoration extends RecyclerView.ItemDecoration {
    // keys: 1 left, 2 top, 3 right, 4 bottom
    private SparseIntArray spacings = new SparseIntArray();
    private boolean verticalEnabled = true;
    private boolean horizontalEnabled = true;

    /**
     * SparseIntArray.append is meant for keys in ascending order but falls back to put otherwise,
     * so a repeated direction replaces the earlier amount.
     */
    public CouponItemDecoration putSpacing(int direction, int spacingAmount) {
        spacings.append(direction, spacingAmount);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Directions never put read as 0, because SparseIntArray.get returns 0 for missing keys.
        outRect.set(spacings.get(1), spacings.get(2), spacings.get(3), spacings.get(4));
        if (parent.getLayoutManager() != null && parent.getLayoutManager() instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL) {
                if (verticalEnabled) {
                    // A row with no adapter position gets -1 here, which matches neither edge
                    // case, so it keeps the plain spacing.
                    int position = parent.getChildAdapterPosition(view);
                    if (parent.getAdapter() != null) {
                        if (position == parent.getAdapter().getItemCount() - 1) {
                            // With top 12 and no bottom spacing, the last row's bottom becomes 12
                            // + 0 = 12 instead of 0.
                            outRect.bottom = spacings.get(2) + spacings.get(4);
                        }
                        if (position == 0) {
                            outRect.top = spacings.get(2) + spacings.get(4);
                        }
                    }
                }
            } else {
                // This branch covers horizontal lists and mirrors the vertical one, using left and
                // right.
                if (horizontalEnabled) {
                    int position = parent.getChildAdapterPosition(view);
                    if (parent.getAdapter() != null) {
                        if (position == parent.getAdapter().getItemCount() - 1) {
                            outRect.right = spacings.get(1) + spacings.get(3);
                        }
                        if (position == 0) {
                            outRect.left = spacings.get(1) + spacings.get(3);
                        }
                    }
                }
            }
        }
    }
}

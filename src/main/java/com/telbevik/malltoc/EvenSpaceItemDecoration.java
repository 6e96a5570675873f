package com.telbevik.malltoc;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gap between the items of a list. The spacing is given in dp and turned into pixels with
 * the context's screen density; the first item gets no gap before it.
 */
public class EvenSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private int spacingPx;

    public EvenSpaceItemDecoration(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Gap between two items, in dp. At density 3, 12 gives 36px.
     */
    public void setSpacing(int spacingDp) {
        this.spacingPx = (int) (spacingDp * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = spacingPx;
        } else {
            outRect.top = spacingPx;
        }
    }
}

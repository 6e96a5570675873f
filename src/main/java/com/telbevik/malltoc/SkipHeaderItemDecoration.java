/*
 * Adds no offsets of its own. For each child it forwards to the decorations it took over when the
 * position lies inside the head adapter, and to the tail decoration beyond it.
 */
package com.telbevik.malltoc;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the RecyclerView's original decorations to the head items only,
 * and an optional decoration to the items after them.
 */
public class SkipHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();

    private RecyclerView.ItemDecoration tailDecoration;

    private RecyclerView.Adapter adapter;

    public SkipHeaderItemDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration h, RecyclerView.Adapter adapter) {
        this.tailDecoration = h;
        this.adapter = adapter;
        // It must be built after the host's decorations are added, and it takes them all off the
        // RecyclerView. With 3 decorations, index 0 is read and removed three times.
        int c = recyclerView.getItemDecorationCount();
        if (c > 0){
            for (int i = 0; i < c; i++){
                // each removal shifts the remaining decorations down to index 0
                decorations.add(recyclerView.getItemDecorationAt(0));
                recyclerView.removeItemDecorationAt(0);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildLayoutPosition(view);
        // Example: a head adapter with 12 items sends positions 0 to 11 to the stored decorations
        // and 12 onward to the tail decoration, or to none when that is null.
        int headCount = adapter.getItemCount();
        if (pos >= headCount){
            if (tailDecoration != null)
                tailDecoration.getItemOffsets(outRect, view, parent, state);
        }else if (decorations.size() > 0){
            for (RecyclerView.ItemDecoration decoration : decorations){
                decoration.getItemOffsets(outRect, view, parent, state);
            }
        }
    }

}

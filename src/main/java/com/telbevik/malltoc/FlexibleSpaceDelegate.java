/*
 * A full-width spacer row for a FlexibleAdapter list: it makes a plain ContainerViewHolder for the
 * spacer layout and, on every bind, sets the row's height and background colour from its
 * SpaceConfig.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class FlexibleSpaceDelegate extends BaseBindingItem<ContainerViewHolder> {
    private final SpaceConfig space;

    public FlexibleSpaceDelegate(SpaceConfig space) {
        super();
        this.space = space;
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> itemAdapter,
                               ContainerViewHolder containerViewHolder, int position, List<Object> payloads) {
        Context context = containerViewHolder.itemView.getContext();
        ViewGroup.LayoutParams layoutParams = containerViewHolder.itemView.getLayoutParams();
        Resources resources = context.getResources();
        // Height is treated as dp and scaled by screen density into pixels, truncated toward zero:
        // height 8 at density 2.75 gives 22 px. The existing layout params object is changed in
        // place.
        layoutParams.height = (int) (resources.getDisplayMetrics().density * space.getHeight());
        containerViewHolder.itemView.setBackgroundColor(space.getColor());
    }

    @Override
    public ContainerViewHolder createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> itemAdapter) {
        return new ContainerViewHolder(view, itemAdapter, false);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FlexibleSpaceDelegate;
    }

    @Override
    public int hashCode() {
        return FlexibleSpaceDelegate.class.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mall2c_flexible_space_item;
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        // Returning the full span count makes the spacer take a whole grid row.
        return spanCount;
    }
}

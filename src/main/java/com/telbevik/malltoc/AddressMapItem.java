/*
 * List item that shows one PoiInfo in an address map list, with its name on the address line and
 * its address on the desc line. The item marked as current location gets a fixed prefix and the
 * color_FF5555 color on both lines; other items use color_333333 and color_999999. The nested view
 * holder finds each view by id once and caches it in a map. Equality between items depends on the
 * PoiInfo alone.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.HashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

public final class AddressMapItem extends BaseBindingItem<AddressMapItem.AddressMapViewHolder> {

    /**
     * Set at construction; it affects only how bindViewHolder styles the row, not equals or
     * hashCode.
     */
    private final boolean isCurrentLocation;
    private final PoiInfo poiInfo;

    public AddressMapItem(PoiInfo poiInfo, boolean isCurrentLocation) {
        Intrinsics.checkNotNullParameter(poiInfo, "poiInfo");
        this.poiInfo = poiInfo;
        this.isCurrentLocation = isCurrentLocation;
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> fastAdapter, AddressMapViewHolder holder, int position, List<Object> list) {
        Intrinsics.checkNotNullParameter(fastAdapter, "adapter");
        Intrinsics.checkNotNullParameter(holder, "holder");
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        Context context = view.getContext();
        // Both branches set the colors of both text views, because a recycled holder would
        // otherwise keep the colors of the row it showed before.
        if (isCurrentLocation) {
            TextView addressView = (TextView) holder.findViewCached(ViewIds.Ids.address);
            Intrinsics.checkNotNullExpressionValue(addressView, "holder.address");
            // The prefix is joined directly to the POI name, with no space between them.
            addressView.setText("[当前位置]" + this.poiInfo.name);
            Intrinsics.checkNotNullExpressionValue(context, "context");
            int color = context.getResources().getColor(R.color.color_FF5555);
            ((TextView) holder.findViewCached(ViewIds.Ids.address)).setTextColor(color);
            ((TextView) holder.findViewCached(ViewIds.Ids.desc)).setTextColor(color);
        } else {
            TextView addressView = (TextView) holder.findViewCached(ViewIds.Ids.address);
            Intrinsics.checkNotNullExpressionValue(addressView, "holder.address");
            addressView.setText(this.poiInfo.name);
            TextView textView4 = (TextView) holder.findViewCached(ViewIds.Ids.address);
            Intrinsics.checkNotNullExpressionValue(context, "context");
            textView4.setTextColor(context.getResources().getColor(R.color.color_333333));
            ((TextView) holder.findViewCached(ViewIds.Ids.desc)).setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        // Set after the branch, so both kinds of row show the POI address the same way.
        TextView descView = (TextView) holder.findViewCached(ViewIds.Ids.desc);
        Intrinsics.checkNotNullExpressionValue(descView, "holder.desc");
        descView.setText(this.poiInfo.address);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AddressMapItem) {
            // Two items with equal PoiInfo count as equal even when only one of them is the
            // current location.
            return Intrinsics.areEqual(((AddressMapItem) obj).poiInfo, this.poiInfo);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.poiInfo != null ? this.poiInfo.hashCode() : 0;
    }

    @Override
    public AddressMapViewHolder createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> fastAdapter) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(fastAdapter, "adapter");
        return new AddressMapViewHolder(view, fastAdapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mall2c_address_map_item;
    }

    public final PoiInfo getPoiInfo() {
        return this.poiInfo;
    }

    public static final class AddressMapViewHolder extends eu.davidea.viewholders.FlexibleViewHolder implements LayoutContainer {
        private HashMap _$_findViewCache;
        private final View containerView;
        private final ItemAdapter<?> fastAdapter;

        @Override
        public View getContainerView() {
            return this.containerView;
        }

        /**
         * Looks each id up in the container view once, and later calls return the stored view. A
         * failed lookup stores null, so the next call searches again. Returns null when there is
         * no container view.
         */
        public View findViewCached(int id) {
            if (this._$_findViewCache == null) {
                this._$_findViewCache = new HashMap();
            }
            View view = (View) this._$_findViewCache.get(id);
            if (view == null) {
                View container = getContainerView();
                if (container == null) {
                    return null;
                }
                view = container.findViewById(id);
                this._$_findViewCache.put(id, view);
            }
            return view;
        }

        /**
         * The container view is the same view that is passed to the FlexibleViewHolder superclass.
         */
        public AddressMapViewHolder(View view, ItemAdapter<?> itemAdapter) {
            super(view, itemAdapter);
            Intrinsics.checkNotNullParameter(view, "containerView");
            Intrinsics.checkNotNullParameter(itemAdapter, "adapter");
            this.containerView = view;
            this.fastAdapter = itemAdapter;
        }
    }
}

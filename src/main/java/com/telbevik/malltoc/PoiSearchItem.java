/*
 * List item for one POI search result, showing the POI name in the title view and its address in
 * the desc view. Items are equal when their PoiInfo objects are equal, and the hash comes from the
 * same PoiInfo.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PoiSearchItem extends BaseBindingItem<ContainerViewHolder> {

    private final PoiInfo poiInfo;

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> fastAdapter, ContainerViewHolder holder, int position, List<Object> list) {
        Intrinsics.checkNotNullParameter(fastAdapter, "adapter");
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Only text is set, never colors, so every row keeps the styling from its layout.
        TextView titleView = (TextView) holder._$_findCachedViewById(ViewIds.Ids.title);
        Intrinsics.checkNotNullExpressionValue(titleView, "holder.title");
        titleView.setText(this.poiInfo.name);
        TextView descView = (TextView) holder._$_findCachedViewById(ViewIds.Ids.desc);
        Intrinsics.checkNotNullExpressionValue(descView, "holder.desc");
        descView.setText(this.poiInfo.address);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PoiSearchItem) {
            return Intrinsics.areEqual(((PoiSearchItem) obj).poiInfo, this.poiInfo);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // poiInfo is never null here because the constructor rejects null, so no null check is
        // needed.
        return this.poiInfo.hashCode();
    }

    @Override
    public ContainerViewHolder createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> fastAdapter) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(fastAdapter, "adapter");
        return new ContainerViewHolder(view, fastAdapter, false, 4, null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mall2c_address_poi_search_item;
    }

    public final PoiInfo getPoiInfo() {
        return this.poiInfo;
    }

    public PoiSearchItem(PoiInfo poiInfo) {
        Intrinsics.checkNotNullParameter(poiInfo, "poiInfo");
        this.poiInfo = poiInfo;
    }
}

/*
 * Adapter item for one city in a FlexibleAdapter list. It binds the city name into the row's title
 * view and supports text filtering by name. Equality and hash come from the wrapped CityInfo, so
 * two items for equal cities count as the same item.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import eu.davidea.flexibleadapter.items.IFilterable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class CityAdapterItem extends BaseBindingItem implements IFilterable<String> {
    private final CityInfo city;

    public CityAdapterItem(CityInfo cityInfo) {
        super();
        Intrinsics.checkNotNullParameter(cityInfo, "cityInfo");
        this.city = cityInfo;
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // Bridge that casts the generic holder to ContainerViewHolder; any other holder type fails
        // with ClassCastException.
        bindViewHolder(adapter, (ContainerViewHolder) holder, position, payloads);
    }

    public final CityInfo getCity() {
        return this.city;
    }

    public boolean filter(String constraint) {
        Intrinsics.checkNotNullParameter(constraint, "constraint");
        // Splits the constraint at runs of commas and spaces, and matches if the name contains any
        // part, case-sensitively. Example: "hang, su" gives "hang" and "su". An empty constraint,
        // or one starting with a separator, yields an empty part, which every name contains, so
        // the item matches.
        for (String part : (List<String>) new Regex("([, ]+)").split(constraint, 0)) {
            if (StringsKt.contains(this.city.getName(), part, false)) {
                return true;
            }
        }
        return false;
    }

    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int position, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(holder, "holder");
        TextView title = (TextView) holder._$_findCachedViewById(ViewIds.Ids.title);
        Intrinsics.checkNotNullExpressionValue(title, "holder.title");
        title.setText(this.city.getName());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mall2c_address_city_select_item;
    }

    @Override
    public ContainerViewHolder createViewHolder(View view, ItemAdapter adapter) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        return new ContainerViewHolder(view, adapter, false, 4, null);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof CityAdapterItem) {
            return Intrinsics.areEqual(((CityAdapterItem) other).city, this.city);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.city != null ? this.city.hashCode() : 0;
    }
}

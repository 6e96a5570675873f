/*
 * Renders a group header row that shows only a title. It takes part in filtering through
 * IFilterable, but its filter returns true for every query. Equality and hash code follow the
 * title alone, and a null title hashes to 0.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import eu.davidea.flexibleadapter.items.IFilterable;
import kotlin.jvm.internal.Intrinsics;

public final class AddressSelectGroupItem extends BaseBindingItem<ContainerViewHolder> implements IFilterable<String> {
    private final String title;

    public AddressSelectGroupItem(String title) {
        super();
        this.title = title;
    }

    @Override
    public void bindViewHolder(
            ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter,
            ContainerViewHolder holder,
            int position,
            List<Object> payload
    ) {
        TextView textView = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.title);
        textView.setText(this.title);
    }

    /**
     * Ignores the query and returns true, including for null or empty text.
     */
    public boolean filter(String address) {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AddressSelectGroupItem)) {
            return false;
        }
        // Titles are compared with Intrinsics.areEqual, so two null titles match.
        return Intrinsics.areEqual(((AddressSelectGroupItem) obj).title, this.title);
    }

    @Override
    public int hashCode() {
        return this.title != null ? this.title.hashCode() : 0;
    }

    @Override
    public ContainerViewHolder createViewHolder(
            View view,
            ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter
    ) {
        return new ContainerViewHolder(view, adapter, false, 4, null);
    }

    @Override // com.telbevik.malltoc.BaseBindingItem
    public int getLayoutRes() {
        return R.layout.mall2c_address_select_group_item;
    }
}

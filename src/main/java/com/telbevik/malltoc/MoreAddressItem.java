/*
 * A list row that asks to show more saved addresses. The arrow's selected state mirrors the
 * expanded flag given at construction. The adapter's create and bind calls pass on to the typed
 * createMoreHolder and bindExpandArrow. The tap itself is handled by the fragment's item click
 * listener, not here.
 */
package com.telbevik.malltoc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.widget.IconFontSelectTextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MoreAddressItem extends AbstractFlexibleItem implements AdapterItem {
    /**
     * Fixed at construction, so showing a different arrow state needs a new item.
     */
    private final boolean expanded;

    public MoreAddressItem(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return createMoreHolder(view, adapter);
    }

    public ContainerViewHolder createMoreHolder(View view, FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        return new ContainerViewHolder(view, adapter, false, 4, null);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder, int i, List list) {
        bindExpandArrow(adapter, (ContainerViewHolder) viewHolder, i, list);
    }

    public void bindExpandArrow(FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int i, List<Object> list) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        IconFontSelectTextView arrow = (IconFontSelectTextView) holder._$_findCachedViewById(R.id.arrow);
        Intrinsics.checkExpressionValueIsNotNull(arrow, "holder.arrow");
        // The arrow's selected state follows expanded. AddressSelectFragment creates this item
        // only while collapsed, so there it is always false.
        arrow.setSelected(this.expanded);
    }

    @Override
    public int getLayoutRes() {
        return com.telbevik.malltoc.R.layout.mall2c_address_full_item_more;
    }

    @Override
    public boolean equals(Object obj) {
        // Every MoreAddressItem equals every other one, whatever its expanded flag, and hashCode
        // matches by returning the class hash.
        return obj instanceof MoreAddressItem;
    }

    @Override
    public int hashCode() {
        return MoreAddressItem.class.hashCode();
    }
}

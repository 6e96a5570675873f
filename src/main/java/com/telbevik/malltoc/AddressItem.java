/*
 * Shows one saved delivery address from an AddressInfo in the row layout that getLayoutRes
 * returns. The FlexibleAdapter calls createViewHolder and bindViewHolder, and these pass their
 * arguments on to the typed createAddressHolder and bindAddress. Equality and hash code both come
 * from the wrapped AddressInfo, so two items that hold equal AddressInfo values count as the same
 * adapter item.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AddressItem extends AbstractFlexibleItem implements AdapterItem {
    /**
     * Set once in the constructor. The selection fragment reads it back through getAddressInfo
     * when the row is tapped.
     */
    private final AddressInfo addressInfo;

    public AddressItem(AddressInfo addressInfo) {
        Intrinsics.checkParameterIsNotNull(addressInfo, "addressInfo");
        this.addressInfo = addressInfo;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return createAddressHolder(view, adapter);
    }

    public ContainerViewHolder createAddressHolder(View view, FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        return new ContainerViewHolder(view, adapter, false, 4, null);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder, int i, List list) {
        // The cast assumes the adapter passes back the ContainerViewHolder that
        // createAddressHolder built. Any other holder type throws ClassCastException.
        bindAddress(adapter, (ContainerViewHolder) viewHolder, i, list);
    }

    public void bindAddress(FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int i, List<Object> list) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The child view is looked up by id through the holder. The not-null check that follows
        // throws if the layout lacks the id.
        TextView address = (TextView) holder._$_findCachedViewById(R.id.address);
        Intrinsics.checkExpressionValueIsNotNull(address, "holder.address");
        // The two parts are joined with no separator, so address "Main St 5" and detail "Room 3"
        // show as "Main St 5Room 3".
        address.setText(this.addressInfo.getAddress() + this.addressInfo.getDetail());
        TextView desc = (TextView) holder._$_findCachedViewById(R.id.desc);
        Intrinsics.checkExpressionValueIsNotNull(desc, "holder.desc");
        // Name and phone are joined with " | ", so "Ana" and "555" show as "Ana | 555".
        desc.setText(this.addressInfo.getPersonName() + " | " + this.addressInfo.getPhone());
        TextView category = (TextView) holder._$_findCachedViewById(R.id.category);
        Intrinsics.checkExpressionValueIsNotNull(category, "holder.category");
        CharSequence tag = this.addressInfo.getTag();
        // Starts true and is cleared below unless getIsDefault() returns exactly 1, so 0, 2 or any
        // other value hides the default badge.
        boolean isDefaultAddress = true;
        // The tag label is hidden (GONE) when the tag is null or empty, otherwise shown
        // (VISIBLE).
        category.setVisibility((tag == null || tag.length() == 0) ? View.GONE : View.VISIBLE);
        TextView category2 = (TextView) holder._$_findCachedViewById(R.id.category);
        Intrinsics.checkExpressionValueIsNotNull(category2, "holder.category");
        // String.valueOf turns a null tag into the text "null", but in that case the label was
        // already set to GONE above.
        category2.setText(String.valueOf(this.addressInfo.getTag()));
        TextView isDefault = (TextView) holder._$_findCachedViewById(R.id.isDefault);
        Intrinsics.checkExpressionValueIsNotNull(isDefault, "holder.isDefault");
        if (this.addressInfo.getIsDefault() != 1) {
            isDefaultAddress = false;
        }
        isDefault.setVisibility(isDefaultAddress ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return com.telbevik.malltoc.R.layout.mall2c_address_full_item;
    }

    @Override
    public boolean equals(Object obj) {
        // Delegates to AddressInfo.equals, so the result depends on how AddressInfo defines
        // equality.
        return obj instanceof AddressItem && this.addressInfo.equals(((AddressItem) obj).addressInfo);
    }

    @Override
    public int hashCode() {
        return this.addressInfo.hashCode();
    }

    public final AddressInfo getAddressInfo() {
        return this.addressInfo;
    }
}

/*
 * Renders a list row that holds a title and, when loginVisible is set, a login link plus a second
 * view that shows and hides with it. The adapter builds the holder through createViewHolder and
 * then calls bindViewHolder, which copies the title and the visibility onto the cached views.
 * equals and hashCode look only at the title, so two items with the same title but different login
 * settings count as equal.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AddressSelectEmptyItem extends BaseBindingItem<ContainerViewHolder> {
    private final String title;
    private final boolean loginVisible;
    private final View.OnClickListener loginClickListener;

    public AddressSelectEmptyItem(String title, boolean loginVisible, View.OnClickListener loginClickListener) {
        super();
        this.title = title;
        this.loginVisible = loginVisible;
        this.loginClickListener = loginClickListener;
    }

    // bit 2: loginVisible defaults to false, bit 4: loginClickListener defaults to null
    public AddressSelectEmptyItem(String title, boolean loginVisible, View.OnClickListener loginClickListener, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 is not tested, so the title is always taken exactly as passed.
        this(title, (defaultsMask & 2) != 0 ? false : loginVisible, (defaultsMask & 4) != 0 ? null : loginClickListener);
    }

    @Override
    public void bindViewHolder(
            ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter,
            ContainerViewHolder holder,
            int position,
            List<Object> payload
    ) {
        TextView titleView = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.title);
        titleView.setText(this.title);
        TextView loginView = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.login);
        // INVISIBLE, rather than GONE, keeps the login view's space in the layout while it is
        // hidden.
        loginView.setVisibility(this.loginVisible ? View.VISIBLE : View.INVISIBLE);
        // The listener is set again on each bind, so a recycled holder takes this item's listener,
        // including a null one.
        holder._$_findCachedViewById(ViewIds.ContentIds.login).setOnClickListener(this.loginClickListener);
        TextView referenceView = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.reference01);
        referenceView.setVisibility(this.loginVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AddressSelectEmptyItem)) {
            return false;
        }
        // Intrinsics.areEqual is null-safe, so two items whose titles are both null are equal.
        return Intrinsics.areEqual(((AddressSelectEmptyItem) obj).title, this.title);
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
        return R.layout.mall2c_address_select_empty_item;
    }
}

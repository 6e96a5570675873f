/*
 * A header row that shows one text, used by AddressSelectFragment for the current delivery
 * address. The adapter's create and bind calls pass on to the typed createTitleHolder and
 * bindTitle, which puts the stored text into the title view of the layout from getLayoutRes.
 * Equality ignores the text.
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

public final class TitleItem extends AbstractFlexibleItem implements AdapterItem {
    /**
     * Not final, but in the shown code only the constructor assigns it, and it must not be null.
     */
    private String title;

    public TitleItem(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.title = title;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return createTitleHolder(view, adapter);
    }

    public ContainerViewHolder createTitleHolder(View view, FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        return new ContainerViewHolder(view, adapter, false, 4, null);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder, int i, List list) {
        bindTitle(adapter, (ContainerViewHolder) viewHolder, i, list);
    }

    public void bindTitle(FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int i, List<Object> list) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        TextView title = (TextView) holder._$_findCachedViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(title, "holder.title");
        // The stored text is shown as given, with no formatting added here.
        title.setText(this.title);
    }

    @Override
    public int getLayoutRes() {
        return com.telbevik.malltoc.R.layout.mall2c_address_select_attention_has_address_item;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality ignores the title text, so two TitleItems with different text compare equal.
        return obj instanceof TitleItem;
    }

    @Override
    public int hashCode() {
        // Matches equals: every title item shares one hash code.
        return TitleItem.class.hashCode();
    }
}

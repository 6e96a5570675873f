/*
 * Presents one saved address as a selectable row in a flexible list adapter. bindViewHolder fills
 * the row from the wrapped AddressInfo, and it looks up each view through the per-holder cache in
 * AddressViewHolder. The check state comes from the adapter's selection at that position. The edit
 * listener is built once in the constructor and opens the address-update route, carrying the same
 * AddressInfo. Equality and hashing rest on the address alone, so the adapter treats rows with
 * equal addresses as the same item.
 */
package com.telbevik.malltoc;

import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.widget.IconFontSelectTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import eu.davidea.viewholders.FlexibleViewHolder;
import kotlinx.android.extensions.LayoutContainer;

public final class AddressListItem extends BaseBindingItem<AddressListItem.AddressViewHolder> {
    private final AddressInfo addressInfo;
    /**
     * Controls only whether the check mark is visible; it plays no part in equals or hashCode.
     */
    private final boolean showCheck;
    /**
     * Shared by every bind of this item, so rebinding a recycled holder does not create a new
     * listener.
     */
    private final View.OnClickListener editClickListener;

    public final AddressInfo getAddressInfo() {
        return this.addressInfo;
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter,
                            AddressViewHolder holder, int position,
                            List<Object> payLoad
    ) {


        // The address line joins address and detail with no separator, e.g. "Main St" and "Apt 5"
        // give "Main StApt 5".
        TextView tv_address_detail = (TextView) holder.findViewById(
                ViewIds.ContentIds.tv_address_detail);
        tv_address_detail.setText(this.addressInfo.getAddress() + this.addressInfo
                .getDetail());

        TextView tv_name = (TextView) holder.findViewById(ViewIds.ContentIds.tv_name_tel);
        tv_name.setText(this.addressInfo.getPersonName() + " | " + this
                .addressInfo.getPhone());

        TextView tv_address_tag = (TextView) holder.findViewById(ViewIds.ContentIds.tv_address_tag);
        CharSequence contentTag = (this.addressInfo.getTag());

        // The tag view is hidden when the tag is null or has length 0, and shown otherwise.
        tv_address_tag.setVisibility(
                ((contentTag == null) || contentTag.length() == 0) ? View.GONE : View.VISIBLE);
        TextView tagText = (TextView) holder.findViewById(ViewIds.ContentIds.tv_address_tag);
        tagText.setText(String.valueOf(this.addressInfo.getTag()));

        IconFontSelectTextView cb_check = (IconFontSelectTextView) holder.findViewById(
                ViewIds.ContentIds.cb_check);
        // Selection is read from the adapter, not stored on the item, so the mark follows the
        // adapter's selected positions.
        cb_check.setSelected(adapter.isSelected(position));

        cb_check = (IconFontSelectTextView) holder.findViewById(ViewIds.ContentIds.cb_check);
        cb_check.setVisibility(this.showCheck ? View.VISIBLE : View.GONE);

        ((TextView) holder.findViewById(ViewIds.ContentIds.tv_edit))
                .setOnClickListener(this.editClickListener);

        TextView isDefault = (TextView) holder.findViewById(ViewIds.ContentIds.isDefault);
        // The default label shows only when getIsDefault() returns exactly 1; any other value
        // hides it.
        isDefault.setVisibility(this.addressInfo.getIsDefault() == 1 ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_address_list_item;
    }


    @Override
    public AddressViewHolder createViewHolder(View view,
                                           ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        return new AddressViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object other) {
        // Compares only addressInfo, so two items built from equal addresses but with different
        // showCheck values are equal.
        return other instanceof AddressListItem ?
                Objects.equals(((AddressListItem) other).addressInfo, this.addressInfo)
                : false;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent; a
        // null address hashes to 0.
        return Objects.hashCode(this.addressInfo);
    }

    public AddressListItem(AddressInfo addressInfo, boolean showCheck) {
        super();
        this.addressInfo = addressInfo;
        this.showCheck = showCheck;
        this.editClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Starts the route from the clicked view's context and passes the address under
                // the key address; the cast throws ClassCastException if the AddressInfo instance
                // is not Parcelable.
                Router.build(it.getContext(), "mall2c:///addressUpdate")
                        .param("address", (Parcelable) AddressListItem.this.getAddressInfo())
                        .start();
            }
        };
    }

    public static final class AddressViewHolder extends FlexibleViewHolder implements LayoutContainer {
        /**
         * Created lazily on the first lookup; keys are boxed view ids.
         */
        private HashMap viewCache;
        private final View containerView;
        private final ItemAdapter<?> adapter;

        @Override
        public View getContainerView() {
            return this.containerView;
        }

        @Override
        public void toggleActivation() {
            super.toggleActivation();
            // After the base toggle, reads the adapter's selection at the holder's current
            // position again so the check mark matches it.
            IconFontSelectTextView cb_check = (IconFontSelectTextView) this.findViewById(ViewIds.ContentIds.cb_check);
            cb_check.setSelected(this.adapter.isSelected(this.getFlexibleAdapterPosition()));
        }

        // Looks views up once and caches them by id
        public View findViewById(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }

            View view;
            // A cached null counts as a miss, so an id absent from the layout is looked up again
            // on every call.
            if ((view = (View) this.viewCache.get(id)) == null) {
                View container = this.getContainerView();
                // Without a container the lookup returns null and caches nothing.
                if (container == null) {
                    return null;
                }

                view = container.findViewById(id);
                this.viewCache.put(id, view);
            }

            return view;
        }

        public AddressViewHolder(View containerView, ItemAdapter<?> adapter) {
            super(containerView, adapter);
            this.containerView = containerView;
            // Keeps the adapter so toggleActivation can query selection.
            this.adapter = adapter;
        }
    }
}

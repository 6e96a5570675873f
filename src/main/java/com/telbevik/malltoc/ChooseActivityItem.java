/*
 * Renders one selectable activity row: bindViewHolder writes the activity's tag and description
 * into two text views and sets the checkbox from the adapter's selection state at that position.
 * ChooseActivityHolder resolves child views through findChildView, which caches lookups by id. It
 * refreshes the checkbox from the adapter whenever toggleActivation runs, so the box follows
 * selection changes without a full rebind. Equality and hashing both rest on activityInfo, so two
 * items wrapping equal ActivityTag values count as the same item.
 */
package com.telbevik.malltoc;

import eu.davidea.viewholders.FlexibleViewHolder;

import android.view.View;
import android.widget.TextView;

import com.telbevik.malltoc.widget.IconFontSelectTextView;

import java.util.HashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

public final class ChooseActivityItem extends BaseBindingItem<ChooseActivityItem.ChooseActivityHolder> {
    private final CartData.ActivityTag activityInfo;

    public void bindViewHolder(ItemAdapter adapter,
                           ChooseActivityHolder holder,
                           int position, List payloads) {
        TextView textView = (TextView) holder.findChildView(R.id.tag);
        textView.setText(this.activityInfo.tag);
        textView = (TextView) holder.findChildView(R.id.content);
        textView.setText(this.activityInfo.desc);
        IconFontSelectTextView checkBox = (IconFontSelectTextView) holder.findChildView(R.id.checkbox);
        // Selection lives in the adapter, not in the item, so a recycled holder gets the right
        // checked state for this position on every bind.
        checkBox.setSelected(adapter.isSelected(position));
    }

    /**
     * Items of other types are never equal. Otherwise Intrinsics.areEqual decides, given the two activityInfo
     * values.
     */
    public boolean equals(Object other) {
        return other instanceof ChooseActivityItem ?
                Intrinsics.areEqual(((ChooseActivityItem) other).activityInfo,
                        this.activityInfo) : false;
    }

    @Override
    public int hashCode() {
        // A null activityInfo hashes to 0, which matches equals, where two null tags compare
        // equal.
        return this.activityInfo != null ? this.activityInfo.hashCode() : 0;
    }

    public ChooseActivityHolder createViewHolder(View view,
                                             ItemAdapter adapter) {
        return new ChooseActivityHolder(view, adapter);
    }

    public int getLayoutRes() {
        return R.layout.mall2c_choose_activity_item;
    }

    public final CartData.ActivityTag getActivityInfo() {
        return this.activityInfo;
    }

    public ChooseActivityItem(CartData.ActivityTag activityInfo) {
        super();
        this.activityInfo = activityInfo;
    }

    public static final class ChooseActivityHolder extends FlexibleViewHolder
            implements LayoutContainer {
        private HashMap _$_findViewCache;
        private final View containerView;
        private final ItemAdapter adapter;

        @Override
        public View getContainerView() {
            return this.containerView;
        }

        public void toggleActivation() {
            super.toggleActivation();
            // Runs after super.toggleActivation, so the checkbox reads the adapter's selection as
            // it stands after the base class has acted, at the holder's current adapter position.
            IconFontSelectTextView checkbox = (IconFontSelectTextView) this.findChildView(R.id.checkbox);
            checkbox.setSelected(this.adapter.isSelected(this.getAdapterPosition()));
        }

        public View findChildView(int id) {
            HashMap mHashMap = this._$_findViewCache;
            if (mHashMap == null) {
                this._$_findViewCache = new HashMap();
                mHashMap = this._$_findViewCache;
            }
            View mView = (View) mHashMap.get(id);
            // A miss looks the view up under the container and stores the result. A null result is
            // stored too, but it reads back as a miss, so an absent id is searched again on each
            // call.
            if (mView == null) {
                View view = this.getContainerView();
                if (view == null) {
                    return null;
                }
                mView = view.findViewById(id);
                mHashMap.put(id, mView);
            }
            return mView;
        }

        public ChooseActivityHolder(View containerView, ItemAdapter adapter) {
            super(containerView, adapter);
            this.containerView = containerView;
            this.adapter = adapter;
        }
    }
}

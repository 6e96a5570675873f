package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import com.telbevik.malltoc.widget.IconFontSelectTextView;

import java.util.HashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

/**
 * Row for one activity with tag, description and a checkbox. The checked state lives in the
 * adapter, not the item.
 */
public final class ChooseActivityItem extends AbstractItem<ChooseActivityItem.ChooseActivityHolder> {
    private final ActivityResponse.ActivityInfo activityInfo;

    public void bindHolder(ItemAdapter adapter,
                           ChooseActivityHolder holder,
                           int position, List payloads) {
        TextView textView = (TextView) holder.findChildView(ModuleResources.Ids.tag);
        textView.setText((CharSequence) this.activityInfo.tag);
        textView = (TextView) holder.findChildView(ModuleResources.Ids.content);
        textView.setText((CharSequence) this.activityInfo.desc);
        IconFontSelectTextView checkBox = (IconFontSelectTextView) holder.findChildView(ModuleResources.Ids.checkbox);
        // Selection is read from the adapter on every bind, because the item holds none.
        checkBox.setSelected(adapter.isSelected(position));
    }

    /**
     * Items of other types are never equal. Otherwise bow.a decides, given the two activityInfo
     * values.
     */
    public boolean equals(Object other) {
        return other instanceof ChooseActivityItem ?
                Intrinsics.areEqual(((ChooseActivityItem) other).activityInfo,
                        this.activityInfo) : false;
    }

    public ChooseActivityHolder createHolder(View view,
                                             ItemAdapter adapter) {
        return new ChooseActivityHolder(view, adapter);
    }

    public int getLayoutId() {
        return R.layout.mall2c_choose_activity_item;
    }

    public final ActivityResponse.ActivityInfo getActivityInfo() {
        return this.activityInfo;
    }

    public ChooseActivityItem(ActivityResponse.ActivityInfo activityInfo) {
        super();
        this.activityInfo = activityInfo;
    }

    public static final class ChooseActivityHolder extends BaseViewHolder
            implements LayoutContainer {
        private HashMap _$_findViewCache;
        private final View containerView;
        private final ItemAdapter adapter;

        @Override
        public View getContainerView() {
            return this.containerView;
        }

        /**
         * Only the checkbox is refreshed, using the holder's current adapter position.
         */
        public void refreshState() {
            super.refreshState();
            IconFontSelectTextView checkbox = (IconFontSelectTextView) this.findChildView(ModuleResources.Ids.checkbox);
            checkbox.setSelected(this.adapter.isSelected(this.getAdapterPosition()));
        }

        /**
         * Caches views by id. When A() returns null, null is returned and nothing is cached. A
         * view not found is stored as null and searched again on the next call.
         */
        public View findChildView(int id) {
            HashMap mHashMap = this._$_findViewCache;
            if (mHashMap == null) {
                this._$_findViewCache = new HashMap();
                mHashMap = this._$_findViewCache;
            }
            View mView = (View) mHashMap.get(id);
            if (mView == null) {
                View view = this.A();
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

/*
 * Renders one activity group's header row in a FlexibleAdapter cart list. The item keeps the group
 * and a callback. createViewHolder builds a GroupTitleViewHolder that looks up its views once, and
 * bindViewHolder hands the group to bind, which shows or hides the row and wires up its tap. Two
 * items are equal when their groups are equal, and the callback plays no part in that.
 */
package com.telbevik.malltoc;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CartGroupTitleItem extends AbstractFlexibleItem<CartGroupTitleItem.GroupTitleViewHolder> implements AdapterItem<CartGroupTitleItem.GroupTitleViewHolder> {
    private CartCallback callback;
    private CartData.ActivityGroup group;

    @Override
    public int getLayoutRes() {
        return R.layout.item_shop_cart_group_title_view;
    }

    /**
     * The no-argument form leaves group null, so bind hides the row.
     */
    public CartGroupTitleItem() {
    }

    public CartGroupTitleItem(CartCallback cartCallback, CartData.ActivityGroup activityGroup) {
        this();
        this.callback = cartCallback;
        this.group = activityGroup;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> itemAdapter, GroupTitleViewHolder groupTitleViewHolder, int i, List<Object> list) {
        if (groupTitleViewHolder != null) {
            groupTitleViewHolder.bind(this.group);
        }
    }

    @Override
    public GroupTitleViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> itemAdapter) {
        Intrinsics.checkNotNullParameter(view, "view");
        return new GroupTitleViewHolder(view);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CartGroupTitleItem)) {
            return false;
        }
        // Only group is compared; hashCode matches this by using the group's hash, or 0 for null.
        return Intrinsics.areEqual(((CartGroupTitleItem) obj).group, this.group);
    }

    @Override
    public int hashCode() {
        return this.group != null ? this.group.hashCode() : 0;
    }

    public final class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        private View arrowView;
        private View contentView;
        private TextView descView;
        private TextView rightTextView;
        private TextView tagView;

        public GroupTitleViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // Views are found once per holder. An id the layout lacks leaves its field null, and
            // bind skips any null view.
            this.contentView = view.findViewById(R.id.cart_group_content_view);
            this.tagView = (TextView) view.findViewById(R.id.cart_group_item_tag);
            this.descView = (TextView) view.findViewById(R.id.cart_group_item_desc_tv);
            this.rightTextView = (TextView) view.findViewById(R.id.cart_group_item_right_tv);
            this.arrowView = view.findViewById(R.id.cart_group_item_right_arrow);
        }

        public final void bind(CartData.ActivityGroup activityGroup) {
            // The row is hidden when the group is null, its type is 0, or desc is null or empty.
            // The visible path returns early, so the final GONE runs only for these cases.
            // Example: type 2 with desc "x" is shown, while type 0 is hidden whatever its desc.
            if (activityGroup == null || activityGroup.activityType != 0) {
                String linkColor = null;
                CharSequence desc = activityGroup != null ? activityGroup.desc : null;
                if (!(desc == null || desc.length() == 0)) {
                    View view = this.contentView;
                    if (view != null) {
                        // VISIBLE is set again because a recycled holder may have
                        // been hidden.
                        view.setVisibility(View.VISIBLE);
                    }
                    TextView textView = this.descView;
                    if (textView != null) {
                        textView.setText(activityGroup != null ? activityGroup.desc : null);
                    }
                    TextView textView2 = this.tagView;
                    if (textView2 != null) {
                        textView2.setText(activityGroup != null ? activityGroup.tag : null);
                    }
                    TextView textView3 = this.rightTextView;
                    if (textView3 != null) {
                        CartData.ActivityLink link = activityGroup != null ? activityGroup.link : null;
                        // A null link sets null text, which clears any value a recycled holder
                        // still shows.
                        textView3.setText(link != null ? link.value : null);
                    }
                    if (activityGroup != null) {
                        CartData.ActivityLink link = activityGroup.link;
                        if (link != null) {
                            linkColor = link.color;
                        }
                    }
                    // Color.parseColor throws IllegalArgumentException on text it cannot parse;
                    // the exception is logged and the right text keeps whatever color it already
                    // had.
                    if (!TextUtils.isEmpty(linkColor)) {
                        try {
                            int color = Color.parseColor(linkColor);
                            TextView textView4 = this.rightTextView;
                            if (textView4 != null) {
                                textView4.setTextColor(color);
                            }
                        } catch (Exception e) {
                            AppLogger.logException(e);
                        }
                    }
                    if (activityGroup != null) {
                        // Declared final so the click lambda can capture it; the lambda also
                        // captures activityGroup for the activity_id it reports.
                        final CartData.ActivityLink link = activityGroup.link;
                        if (link != null) {
                            View view2 = this.arrowView;
                            if (view2 != null) {
                                view2.setVisibility(View.VISIBLE);
                            }
                            View view3 = this.contentView;
                            if (view3 != null) {
                                view3.setOnClickListener(clicked -> {
                                    // Each tap first sends an analytics view event with a fixed
                                    // tag and the group's activity_id. It then routes through
                                    // CmsRouter with the link's action and payload, using the
                                    // tapped view's context.
                                    Analytics.view(clicked).setTag("\u5728\u8d2d\u7269\u8f66\u70b9\u51fb\u4fc3\u9500\u6d3b\u52a8")
                                            .setParams(new AnalysisParams().put("activity_id", activityGroup.activityId)).send();
                                    Intrinsics.checkNotNullExpressionValue(clicked, "it");
                                    CmsRouter.navigate(clicked.getContext(), link.action, link.payload);
                                });
                            }
                            // Returning here skips the no-link branch below, which would clear the
                            // listener and hide the arrow.
                            return;
                        }
                    }
                    View view6 = this.contentView;
                    if (view6 != null) {
                        // Clears any listener a recycled holder still has from a group that had a
                        // link.
                        view6.setOnClickListener(null);
                    }
                    View view4 = this.arrowView;
                    if (view4 != null) {
                        // With no link there is no arrow.
                        view4.setVisibility(View.GONE);
                    }
                    return;
                }
            }
            View view5 = this.contentView;
            if (view5 != null) {
                // GONE rather than INVISIBLE, so the header takes up no space.
                view5.setVisibility(View.GONE);
            }
        }
    }
}

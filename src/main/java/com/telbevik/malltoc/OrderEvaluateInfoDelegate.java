/*
 * Binds one order's rating into a recycled row. It reads only the first tag category, turns its
 * star score into a read-only star count, and fills the flow layout with one selected tag view per
 * tag. The flow layout is hidden when there are no tags. The item passed in must not be null,
 * because bind reads it without a check.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.willy.ratingbar.ScaleRatingBar;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only row of an order's own rating: the first tag category's star score as stars (10 is one
 * star, 30 five) and that category's tags. No category shows no stars and no tags.
 */
public class OrderEvaluateInfoDelegate extends BaseBindingItem<ContainerViewHolder> {
    private final Context context;
    private final DetailResponse.OrderEvaluate evaluateItem;

    public OrderEvaluateInfoDelegate(Context context, DetailResponse.OrderEvaluate item) {
        this.context = context;
        this.evaluateItem = item;
    }

    /**
     * Each row is its own item.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    /**
     * Identity hash, to match the identity equals above.
     */
    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.order_evaluate_info_layout;
    }

    @Override
    public ContainerViewHolder createViewHolder(View itemView, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        return new ContainerViewHolder(itemView, adapter, false);
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int position, List<Object> payloads) {
        ScaleRatingBar ratingBar = holder.itemView.findViewById(R.id.ratingBar);
        FlowLayout tagFlowLayout = holder.itemView.findViewById(R.id.flow_layout);
        List<DetailResponse.OrderEvaluate.TagCategory> categories = evaluateItem.getTagCategoryList();
        List<DetailResponse.OrderEvaluate.TagCategory.OrderTag> tags = new ArrayList<>();
        // Stays 0 when the category list is null or empty. Otherwise a score of 20 gives (20 - 5)
        // / 5 = 3 stars, and the float division makes 12 give 1.4.
        float stars = 0;
        if (categories != null && !categories.isEmpty()) {
            stars = (categories.get(0).getStarScore() - 5) / 5f;
            // A null tag list adds nothing, so tags is never null below.
            if (categories.get(0).getTagList() != null) {
                tags.addAll(categories.get(0).getTagList());
            }
        }
        // Disabled so the user cannot change a rating that is only displayed.
        ratingBar.setEnabled(false);
        ratingBar.setRating(stars);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Rows are reused, so the tags from the previously bound row are removed first; without
        // this they would pile up.
        tagFlowLayout.removeAllViews();
        for (DetailResponse.OrderEvaluate.TagCategory.OrderTag tag : tags) {
            // Inflated against the flow layout to get its layout params but not attached, because
            // addView below attaches it.
            TextView view = (TextView) inflater.inflate(R.layout.flow_layout_tv, tagFlowLayout, false);
            view.setText(tag.getTagName());
            view.setSelected(true);
            tagFlowLayout.addView(view);
        }
        tagFlowLayout.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

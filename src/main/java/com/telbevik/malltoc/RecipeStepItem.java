/*
 * One cooking step row with an optional title row holding the step label, the step description,
 * and an optional step photo loaded with Glide. The CookStep decides which parts show: expanded
 * controls the title row, and an empty picture URL hides the image card.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RecipeStepItem extends BaseBindingItem<RecipeStepItem.StepHolder> {

    private DishDetail.CookStep step;
    /**
     * Built once per item, with the same flat shape as the placeholder and the error image.
     */
    private RequestOptions requestOptions;

    public RecipeStepItem(DishDetail.CookStep step) {
        this.step = step;
        requestOptions = new RequestOptions()
                .error(R.drawable.shape_f6f6f6)
                .placeholder(R.drawable.shape_f6f6f6);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RecipeStepItem)) return false;
        // Equality is by identity of the CookStep, and hashCode uses the step's own hash.
        return ((RecipeStepItem) obj).step == this.step;
    }

    @Override
    public int hashCode() {
        return step.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_recipe_step;
    }

    @Override
    public StepHolder createViewHolder(View itemView, ItemAdapter adapter) {
        return new StepHolder(itemView);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, StepHolder holder, int position, List payloads) {

        // GONE rather than INVISIBLE, so a collapsed title row takes no space.
        holder.titleLayout.setVisibility(step.isExpanded() ? View.VISIBLE : View.GONE);
        // The label comes from extra, which app code sets on the step; it is not read from the
        // JSON.
        holder.stepText.setText(step.getExtra());
        holder.descText.setText(step.getDesc());

        // A null or empty picture URL hides the card and starts no load; otherwise the placeholder
        // shows until Glide finishes.
        if (!TextUtils.isEmpty(step.getCookPic())) {
            holder.imageCard.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .load(step.getCookPic())
                    .apply(requestOptions)
                    .into(holder.stepImage);
        } else {
            holder.imageCard.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's views once per holder, so each bind only sets values.
     */
    class StepHolder extends RecyclerView.ViewHolder {

        ConstraintLayout contentLayout;
        ConstraintLayout titleLayout;
        TextView stepText;
        CardView imageCard;
        ImageView stepImage;
        TextView descText;

        public StepHolder(View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.cl);

            titleLayout = itemView.findViewById(R.id.clStepTitle);
            stepText = itemView.findViewById(R.id.tvStep);

            imageCard = itemView.findViewById(R.id.cvImage);
            stepImage = itemView.findViewById(R.id.ivImage);
            descText = itemView.findViewById(R.id.tvStepDesc);
        }
    }
}

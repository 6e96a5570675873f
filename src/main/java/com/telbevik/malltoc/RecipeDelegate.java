/*
 * Shows one dish as an image card with its name and opens a dish detail route when tapped.
 * createViewHolder caches the container, image and title views. bindViewHolder casts the holder,
 * loads the picture with Glide and sets a new click listener that captures this delegate's dish
 * and description. Equality compares the dish by reference.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;
import com.bumptech.glide.RequestBuilder;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

public class RecipeDelegate extends AbstractFlexibleItem {
    private GoodsDetailResponse.DishItem recipe;
    private String desc;
    private AnalysisEventPage goodsOption;

    // Untyped entry points forwarding to the typed holder methods
    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int pos, List payloads) {
        bindItem(itemAdapter, (RecipeViewHolder) holder, pos, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, FlexibleAdapter itemAdapter) {
        return createHolder(v, itemAdapter);
    }

    public RecipeDelegate(GoodsDetailResponse.DishItem recipe, String dishDesc, AnalysisEventPage goodsOption) {
        this.recipe = recipe;
        this.desc = dishDesc;
        this.goodsOption = goodsOption;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_goods_detail_recipe;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof RecipeDelegate) ? false : ((RecipeDelegate) obj).recipe == this.recipe;
    }

    @Override
    public int hashCode() {
        return recipe.hashCode();
    }

    /**
     * Glide.with(holder.imageView) ties the request to the view, and into cancels any earlier load
     * for the same view, so a recycled holder does not show the previous picture. The same
     * drawable appears while loading and on failure.
     */
    public void bindItem(FlexibleAdapter itemAdapter, RecipeViewHolder holder, int pos, List payloads) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(holder.imageView)
                .load(recipe.getDishPic())
                .placeholder(R.drawable.shape_f6f6f6))
                .error(R.drawable.shape_f6f6f6))
                .into(holder.imageView);
        holder.titleView.setText(recipe.getDishName());
        // The listener is replaced on each bind, so a reused holder navigates with the current
        // dish. It passes the dish id as a string together with the description.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build(v.getContext(), "mall2c:///RECIPE_DETAIL")
                        .withParam("id", String.valueOf(recipe.getDishId()))
                        .withParam("desc", desc)
                        .navigate();
            }
        });
    }

    public RecipeViewHolder createHolder(View v, FlexibleAdapter itemAdapter) {
        return new RecipeViewHolder(v);
    }

    static class RecipeViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        ImageView imageView;
        TextView titleView;

        RecipeViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl);
            imageView = (ImageView) itemView.findViewById(R.id.ivImage);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }
}

/*
 * Binds one dish from a dish list response into a RecyclerView row. The holder caches the image
 * and two text views, and bindViewHolder fills them. A tap on the row routes to the recipe detail
 * page with the dish id and the description string given at construction.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class DishItem extends BaseBindingItem<DishItem.DishHolder> {

    private DishListResponse.Dish dish;
    /**
     * Passed through unchanged as the desc route parameter; nothing in the row displays it.
     */
    private String desc;

    public DishItem(DishListResponse.Dish dish, String desc) {
        this.dish = dish;
        this.desc = desc;
    }

    @Override
    public DishHolder createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        return new DishHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_item_dish;
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, DishHolder viewHolder, int i, List<Object> list) {

        // The cast assumes the row lives in a RecyclerView. Holders are recycled between
        // positions, so the margin is set on both branches: only position 0 gets a 10dp gap above
        // it, and every other row is reset to 0.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        if (i == 0) {
            params.topMargin = DimenUtil.dpToPx(10.0F);
        } else {
            params.topMargin = 0;
        }
        Glide.with(viewHolder.itemView.getContext())
                .load(dish.getDishPic())
                .placeholder(R.drawable.shape_f6f6f6)
                .error(R.drawable.shape_f6f6f6)
                .into(viewHolder.image);
        viewHolder.title.setText(dish.getDishName());
        viewHolder.materials.setText(dish.getFoodNames());
        viewHolder.itemView.setOnClickListener((v) -> openRecipeDetail(v));
    }

    /**
     * Returns false for every argument, itself included, and hashCode is left as inherited.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    private void openRecipeDetail(View view) {
        Router.route(view.getContext(), "mall2c:///RECIPE_DETAIL").addParam("id", dish.getDishId()).addParam("desc", desc).navigate();
    }


    public static class DishHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView materials;

        public DishHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(R.id.tv_dish_title);
            materials = itemView.findViewById(R.id.tv_dish_materials);
        }
    }
}

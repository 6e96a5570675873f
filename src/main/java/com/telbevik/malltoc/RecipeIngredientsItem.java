/*
 * One ingredient row: the food name plus a horizontally scrolling list of its goods, each shown as
 * a Goods1xnItem card. The item keeps the FoodInfo, a source tag and an AnalysisEventPage
 * callback. The holder builds its nested RecyclerView, divider and adapter once, when it is
 * created. Each bind clears that adapter and refills it from the food's goods, passing the
 * callback on to every card.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecipeIngredientsItem extends BaseBindingItem<RecipeIngredientsItem.FoodHolder> {

    private DishDetail.FoodInfo food;
    private String source;
    private AnalysisEventPage callback;

    public RecipeIngredientsItem(DishDetail.FoodInfo food, String source, AnalysisEventPage callback) {
        this.food = food;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RecipeIngredientsItem)) return false;
        // Equality is by identity of the FoodInfo object, so two FoodInfo objects with equal
        // content from separate parses count as different items.
        return ((RecipeIngredientsItem) obj).food == this.food;
    }

    @Override
    public int hashCode() {
        return food.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_recipe_ingredients;
    }

    @Override
    public FoodHolder createViewHolder(View itemView, ItemAdapter adapter) {
        // The source tag is fixed when the holder is created, so a recycled holder keeps the tag
        // of the item that created it.
        return new FoodHolder(itemView, source);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, FoodHolder holder, int position, List payloads) {
        holder.fillFood(food, callback);
    }

    static class FoodHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        TextView nameText;

        RecyclerView goodsList;
        ItemAdapter<AdapterItem> goodsAdapter;
        LinearLayoutManager goodsLayoutManager;

        private final String sourceTag;

        public FoodHolder(View itemView, String source) {
            super(itemView);

            this.sourceTag = source;

            container = itemView.findViewById(R.id.cl);
            nameText = itemView.findViewById(R.id.tvName);

            goodsList = itemView.findViewById(R.id.rvGoods);
            // Horizontal and not reversed, so goods run left to right.
            goodsLayoutManager = new LinearLayoutManager(goodsList.getContext(), RecyclerView.HORIZONTAL, false);
            goodsList.setLayoutManager(goodsLayoutManager);

            // Nested scrolling is turned off so this inner list does not take part in the parent's
            // nested scrolling.
            goodsList.setNestedScrollingEnabled(false);
            DividerItemDecoration decoration = new DividerItemDecoration(goodsList.getContext(), RecyclerView.HORIZONTAL);
            // The divider_10dp drawable is drawn between neighbouring goods cards.
            decoration.setDrawable(goodsList.getContext().getResources().getDrawable(R.drawable.divider_10dp));
            goodsList.addItemDecoration(decoration);

            // The adapter starts with no items; fillFood fills it on each bind.
            goodsAdapter = new ItemAdapter<>(null);
            goodsList.setAdapter(goodsAdapter);
        }

        void fillFood(DishDetail.FoodInfo food, AnalysisEventPage callback) {
            nameText.setText(food.getFoodName());

            //商品
            if (food.getGoodsInfo() == null || food.getGoodsInfo().size() <= 0) {
                goodsList.setVisibility(View.GONE);
            } else {
                goodsList.setVisibility(View.VISIBLE);
            }
            // Clearing first keeps a recycled holder from showing the goods of the food it showed
            // before.
            goodsAdapter.clear();
            for (int i = 0; food.getGoodsInfo() != null && i < food.getGoodsInfo().size(); i++) {
                // Every card gets the same fixed option values: width 280, height 104, an 80 by 80
                // image, text size 13 and spacing 2.
                goodsAdapter.add(new Goods1xnItem(food.getGoodsInfo().get(i),
                        new GoodsItemOption.Builder()
                                .setWidth(280)
                                .setHeight(104)
                                .setImageWidth(80)
                                .setImageHeight(80)
                                .setTextSize(13)
                                .setSpacing(2)
                                .build(),
                        sourceTag, callback));
            }
            // A full refresh, since the whole list was replaced.
            goodsAdapter.notifyDataSetChanged();
        }
    }
}

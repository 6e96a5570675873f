/*
 * Shows a horizontal strip of RecipeDelegate cards for a dish list, with a "more" entry and a drag
 * gesture that leads to the full list. createHolder builds a RecipeListViewHolder that owns a
 * nested RecyclerView and FlexibleAdapter and wires the click and drag listeners once, using the
 * dishId and description given at creation. bindItem later refills the nested adapter from the
 * DishesList and updates hasMore. Tapping either more view and dragging past the threshold both
 * route to the same dish list screen.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.widget.DragLayout;
import com.telbevik.malltoc.widget.DragTextView;

import java.util.List;
import androidx.recyclerview.widget.DividerItemDecoration;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

public class RecipeListDelegate extends AbstractFlexibleItem implements AdapterItem {
    private GoodsDetailResponse.DishesList recipeList;
    private String dishId;
    private String dishDesc;
    private AnalysisEventPage goodsOption;

    // Untyped entry points forwarding to the typed holder methods
    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int pos, List payloads) {
        bindItem(itemAdapter, (RecipeListViewHolder) holder, pos, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, FlexibleAdapter itemAdapter) {
        return createHolder(v, itemAdapter);
    }

    public RecipeListDelegate(GoodsDetailResponse.DishesList recipeList, String dishId, String dishDesc, AnalysisEventPage goodsOption) {
        this.recipeList = recipeList;
        this.dishId = dishId;
        this.dishDesc = dishDesc;
        this.goodsOption = goodsOption;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_goods_detail_recipe_list;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares the DishesList by reference; hashCode requires it to be non-null.
        return !(obj instanceof RecipeListDelegate) ? false : ((RecipeListDelegate) obj).recipeList == this.recipeList;
    }

    @Override
    public int hashCode() {
        return recipeList.hashCode();
    }

    public void bindItem(FlexibleAdapter<IFlexible> itemAdapter, RecipeListViewHolder holder, int pos, List<Object> payloads) {
        holder.bindRecipes(recipeList, dishDesc);
    }

    public RecipeListViewHolder createHolder(View v, FlexibleAdapter itemAdapter) {
        // dishId and dishDesc are captured when the holder is created. A reused holder keeps
        // routing with those values, while bindItem passes only the description on to the cards.
        return new RecipeListViewHolder(v, dishId, dishDesc);
    }

    static class RecipeListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayoutManager layoutManager;
        FlexibleAdapter<IFlexible> adapter;
        boolean hasMore;
        DragLayout dragLayout;
        DragTextView dragText;

        RecipeListViewHolder(final View itemView, final String dishId, final String dishDesc) {
            super(itemView);
            dragLayout = (DragLayout) itemView.findViewById(R.id.dragLayout);
            dragText = (DragTextView) itemView.findViewById(R.id.dragTextView);
            // Posted because the label has no width until it has been laid out. Once it has, its
            // width becomes the drag limit.
            dragText.post(new Runnable() {
                @Override
                public void run() {
                    updateMaxScroll();
                }
            });

            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv);
            layoutManager = new LinearLayoutManager(recyclerView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Draws the divider drawable between the horizontal cards.
            DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL);
            decoration.setDrawable(recyclerView.getContext().getResources().getDrawable(R.drawable.divider_15dp));
            recyclerView.addItemDecoration(decoration);
            // Starts with no items until bindRecipes fills it.
            adapter = new FlexibleAdapter<>(null);
            recyclerView.setAdapter(adapter);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreClick(dishId, dishDesc, v);
                }
            };
            itemView.findViewById(R.id.more).setOnClickListener(listener);
            itemView.findViewById(R.id.arrow).setOnClickListener(listener);

            bindDrag(recyclerView.getContext(), dishId, dishDesc);
        }

        private void updateMaxScroll() {
            dragLayout.setMaxScrollWidth(dragText.getWidth());
        }

        private void onMoreClick(String dishId, String desc, View v) {
            Router.build(recyclerView.getContext(), "mall2c:///dishList")
                    .withParam("id", dishId)
                    .withParam("desc", desc)
                    .navigate();
        }

        private void bindDrag(final Context ctx, final String dishId, final String dishDesc) {
            dragLayout.setRecyclerView(recyclerView);
            dragLayout.setOnDragActionListener(new DragLayout.OnDragActionListener() {
                @Override
                public void onDragFinished() {
                    // Opens the list only when more pages exist and the label's offset is negative
                    // by more than two thirds of the maximum width. With a maximum of 90, integer
                    // math gives 60, so an offset of -61 opens the list and -60 does not. The drag
                    // is reset first, and navigation is posted 30 ms later.
                    if (hasMore && dragText.getCurrentScrollWidth() < 0
                            && Math.abs(dragText.getCurrentScrollWidth())
                            > dragLayout.getMaxScrollWidth() * 2 / 3) {
                        dragLayout.resetDrag();
                        dragLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openDishList(ctx, dishId, dishDesc);
                            }
                        }, 30);
                    }
                }

                private void openDishList(Context ctx, String dishId, String desc) {
                    Router.build(ctx, "mall2c:///dishList")
                            .withParam("id", dishId)
                            .withParam("desc", desc)
                            .navigate();
                }

                @Override
                public void onDragScrolled(int scrollX, int scrollY) {
                    // While more pages exist, the label follows the drag offset and switches
                    // between two stacked texts at the same two-thirds threshold used on release.
                    // A non-negative scrollX leaves the text unchanged. With no more pages the
                    // label is hidden.
                    if (hasMore) {
                        dragText.setVisibility(View.VISIBLE);
                        dragText.setScrollOffset(scrollX);
                        if (scrollX < 0) {
                            if (Math.abs(scrollX) > dragLayout.getMaxScrollWidth() * 2 / 3) {
                                dragText.setText("释\n放\n查\n看");
                            } else {
                                dragText.setText("查\n看\n更\n多");
                            }
                        }
                    } else {
                        dragText.setVisibility(View.GONE);
                    }
                }
            });
        }

        void bindRecipes(GoodsDetailResponse.DishesList recipeList, String dishDesc) {
            List<GoodsDetailResponse.DishItem> list = recipeList.getDishes();
            // False when the list is null or is the last page; both drag callbacks check it.
            hasMore = list != null && !recipeList.isLastPage();
            adapter.clear();
            // The loop checks list for null, so a null dish list leaves the adapter empty. Each
            // card gets a null analysis page.
            for (int i = 0; list != null && i < list.size(); i++) {
                adapter.addItem(new RecipeDelegate(recipeList.getDishes().get(i), dishDesc, null));
            }
            adapter.notifyDataSetChanged();
        }
    }
}

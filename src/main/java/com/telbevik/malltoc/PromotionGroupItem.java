/*
 * Shows a promotion's stages as rows of a nested RecyclerView inside one outer row. Each bind
 * rebuilds the inner rows from the promotion and sizes the outer row: wrapped to its content when
 * expanded, clipped to a fixed height with a shadow when collapsed. The expanded flag changes
 * through setExpanded and takes effect only at the next bind.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PromotionGroupItem extends BaseBindingItem<ContainerViewHolder> {
    private boolean expanded;
    private final PromotionInfo promotionInfo;
    /**
     * One inner adapter per group item; createViewHolder attaches it and every bind refills it.
     */
    private final ItemAdapter<AdapterItem<?>> innerAdapter;
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.mall2c_promotion_detail_promotion_group;
    }

    /**
     * Any two group items compare equal, and hashCode returns one shared value to match.
     */
    public boolean equals(@Nullable Object obj) {
        return obj instanceof PromotionGroupItem;
    }

    @Override
    public int hashCode() {
        return PromotionGroupItem.class.hashCode();
    }

    public void bindViewHolder(
            @NotNull ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter
            , @NotNull ContainerViewHolder holder
            , int position
            , @NotNull List<Object> payloads
    ) {
        this.innerAdapter.setItems(this.buildItems());
        // The collapsed height is 240 dp turned into pixels and truncated to int, e.g. 660 px at
        // density 2.75 or 360 px at density 1.5.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // 收起时固定高度240dp
        layoutParams.height = this.expanded ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)((float)240 * holder.itemView.getContext().getResources().getDisplayMetrics().density);
        View shadow = holder._$_findCachedViewById(ViewIds.ContentIds.shadow);
        // The shadow shows only while collapsed, and it keeps its
        // space when hidden.
        shadow.setVisibility(this.expanded ? View.INVISIBLE : View.VISIBLE);
    }

    @NotNull
    public ContainerViewHolder createViewHolder(@NotNull View view, @NotNull ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        ContainerViewHolder holder = new ContainerViewHolder(view, adapter, false, 4, null);
        RecyclerView recyclerView = (RecyclerView)holder._$_findCachedViewById(ViewIds.ContentIds.rv);
        // The inner list takes no part in nested scrolling with its parents.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView = (RecyclerView)holder._$_findCachedViewById(ViewIds.ContentIds.rv);
        recyclerView.setAdapter((RecyclerView.Adapter)this.innerAdapter);
        recyclerView = (RecyclerView)holder._$_findCachedViewById(ViewIds.ContentIds.rv);
        // A vertical LinearLayoutManager stacks the stage rows one under another.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        ((RecyclerView)holder._$_findCachedViewById(ViewIds.ContentIds.rv)).setHasFixedSize(true);
        return holder;
    }

    /**
     * Flags each stage by position: the first is active, the last finished, a lone stage both, and
     * middle stages keep ActivityInfo's defaults. With three stages, index 0 is active, index 1
     * keeps defaults and index 2 is finished and not active.
     */
    private final List<AdapterItem<?>> buildItems() {
        List items = new ArrayList();
        List stages = this.promotionInfo.getStageList();
        // A missing stage list is read as empty, giving no inner rows.
        if (stages == null) {
            stages = CollectionsKt.emptyList();
        }

        int index = 0;
        int size = stages.size();
        Iterator iterator = stages.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            int i = index++;

            PromotionInfo.Stage stage = (PromotionInfo.Stage)element;
            ActivityInfo displayInfo = new ActivityInfo();
            if (i == 0) {
                displayInfo.setActive(true);
                displayInfo.setFinished(false);
            }

            if (i == size - 1) {
                displayInfo.setActive(false);
                displayInfo.setFinished(true);
            }

            // Checked last so it overrides the two cases above, which both match index 0 when
            // there is a single stage.
            if (size == 1) {
                displayInfo.setActive(true);
                displayInfo.setFinished(true);
            }

            displayInfo.setActivityType(this.promotionInfo.getActivityType());
            displayInfo.setActivityTimeDesc(this.promotionInfo.getActivityTimeDesc());
            items.add(new CouponGroupItem(stage, displayInfo));
        }


        return items;
    }

    public PromotionGroupItem(boolean expanded, @NotNull PromotionInfo promotionInfo) {
        super();
        this.expanded = expanded;
        this.promotionInfo = promotionInfo;
        // The adapter starts with no items; the first bind fills it.
        this.innerAdapter = new ItemAdapter<>(null);
    }

    /**
     * Only stores the flag; the row's height and shadow change when it is bound again.
     */
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

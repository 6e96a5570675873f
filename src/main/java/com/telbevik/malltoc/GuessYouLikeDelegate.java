/*
 * Shows up to two goods side by side in one row, each drawn by its own GoodsNxnItem. The
 * constructor builds both sub-items from the first two array entries, and a missing entry becomes
 * null goods. createHolder inflates the two ViewStubs with each sub-item's layout and stores the
 * resulting sub-holders on the row holder. bindItem then passes binding to each sub-item together
 * with its sub-holder. The row background and a view-tracking callback are set once, when the
 * holder is created.
 */
package com.telbevik.malltoc;

import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

public final class GuessYouLikeDelegate extends AbstractFlexibleItem implements AdapterItem {

    private final GoodsItem[] goods;
    private final String channel;
    /**
     * Applied to the row view in createHolder, not on bind.
     */
    private final int backgroundColor;
    private GoodsNxnItem leftItem;
    private GoodsNxnItem rightItem;
    private final GoodsItemOption itemOption;
    private AnalysisEventPage goodsOption;

    // Untyped entry points forwarding to the typed holder methods
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItem((ItemAdapter) adapter, (GuessYouLikeViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return (RecyclerView.ViewHolder) createHolder(view, (ItemAdapter) adapter);
    }

    public GuessYouLikeDelegate(GoodsItem[] array, String channel, int backgroundColor, AnalysisEventPage page) {
        Intrinsics.checkParameterIsNotNull(array, "array");
        Intrinsics.checkParameterIsNotNull(channel, "channel");
        this.goods = array;
        this.channel = channel;
        this.backgroundColor = backgroundColor;
        this.goodsOption = page;
        // Every card is 167 wide with spacing 10. The background is opaque white.
        this.itemOption = new GoodsItemOption.Builder()
                .setWidth(167)
                .setSpacing(10)
                .setBackgroundColor(Color.WHITE)
                .build();
        // getOrNull returns null past the end of the array, so a one-element array gives a right
        // item with null goods. Both sub-items share the one option object.
        GoodsItem goodsItem = ArraysKt.getOrNull(this.goods, 0);
        GoodsItemOption goodsItemOption = this.itemOption;
        Intrinsics.checkExpressionValueIsNotNull(goodsItemOption, "goodsItemOption");
        this.leftItem = new GoodsNxnItem(goodsItem, goodsItemOption, this.channel, this.goodsOption);
        GoodsItem goodsItem2 = ArraysKt.getOrNull(this.goods, 1);
        GoodsItemOption goodsItemOption2 = this.itemOption;
        Intrinsics.checkExpressionValueIsNotNull(goodsItemOption2, "goodsItemOption");
        this.rightItem = new GoodsNxnItem(goodsItem2, goodsItemOption2, this.channel, this.goodsOption);
    }

    public void bindItem(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, GuessYouLikeViewHolder holder, int position, List<Object> payloads) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Each side is bound only if its sub-holder was set, which createHolder does for both
        // sides.
        if (holder.getLeftGoods() != null) {
            this.leftItem.bindViewHolder(adapter, holder.getLeftGoods(), position, payloads);
        }
        if (holder.getRightGoods() != null) {
            this.rightItem.bindViewHolder(adapter, holder.getRightGoods(), position, payloads);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GuessYouLikeDelegate)) {
            return false;
        }
        GuessYouLikeDelegate tmp = (GuessYouLikeDelegate) obj;
        // Compares goods element by element and channel by value. hashCode uses the same two
        // fields, so equal delegates hash alike; channel is non-null because the constructor
        // checks it.
        return Arrays.equals(tmp.goods, this.goods) && Intrinsics.areEqual(tmp.channel, this.channel);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.goods) * 31 + this.channel.hashCode();
    }

    /**
     * Returns the view type as the span size, so this row spans as many grid columns as the
     * viewType value passed in.
     */
    @Override
    public int getSpanSize(int viewType, int layoutPosition) {
        return viewType;
    }

    public GuessYouLikeViewHolder createHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        // Mask 4 takes the default for reuseOnly, which is false.
        GuessYouLikeViewHolder holder = new GuessYouLikeViewHolder(view, adapter, false, 4, null);
        GoodsNxnItem leftItem = this.leftItem;
        // The stub's layout resource must be set before inflate, and a ViewStub can be inflated
        // only once. This is why the inflation happens while the holder is created and not in
        // bindItem.
        ViewStub viewStub = (ViewStub) holder.getContainerView().findViewById(R.id.goods1);
        Intrinsics.checkExpressionValueIsNotNull(viewStub, "holder.goods1");
        viewStub.setLayoutResource(leftItem.getLayoutRes());
        View inflate1 = ((ViewStub) holder.getContainerView().findViewById(R.id.goods1)).inflate();
        Intrinsics.checkExpressionValueIsNotNull(inflate1, "holder.goods1.inflate()");
        holder.setLeftGoods(leftItem.createViewHolder(inflate1, adapter));
        GoodsNxnItem rightItem = this.rightItem;
        ViewStub viewStub2 = (ViewStub) holder.getContainerView().findViewById(R.id.goods2);
        Intrinsics.checkExpressionValueIsNotNull(viewStub2, "holder.goods2");
        viewStub2.setLayoutResource(rightItem.getLayoutRes());
        View inflate2 = ((ViewStub) holder.getContainerView().findViewById(R.id.goods2)).inflate();
        Intrinsics.checkExpressionValueIsNotNull(inflate2, "holder.goods2.inflate()");
        holder.setRightGoods(rightItem.createViewHolder(inflate2, adapter));
        holder.itemView.setBackgroundColor(this.backgroundColor);
        Analytics instance = Analytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "MCAnalysis.getInstance()");
        // The tracker is a shared singleton that adds a fixed prefix to this row's view event
        // tags.
        instance.getViewTracker().setCallback(holder.itemView, (ViewEventCallback) GuessYouLikeTracker.INSTANCE);
        return holder;
    }

    /**
     * Row holder that exposes its root view as containerView and keeps the sub-holders created for
     * the left and right stubs.
     */
    public static final class GuessYouLikeViewHolder extends FlexibleViewHolder implements LayoutContainer {
        private final View containerView;
        private ContainerViewHolder leftGoods;
        private ContainerViewHolder rightGoods;

        // Default-argument form: bit 4 of mask resets reuseOnly to false
        public GuessYouLikeViewHolder(View view, FlexibleAdapter adapter, boolean reuseOnly, int mask, DefaultConstructorMarker marker) {
            this(view, adapter, (mask & 4) != 0 ? false : reuseOnly);
        }

        @Override
        public View getContainerView() {
            return this.containerView;
        }

        /**
         * The parent constructor runs before the non-null checks, because Java requires super to
         * come first.
         */
        public GuessYouLikeViewHolder(View containerView, FlexibleAdapter<?> adapter, boolean reuseOnly) {
            super(containerView, adapter, reuseOnly);
            Intrinsics.checkParameterIsNotNull(containerView, "containerView");
            Intrinsics.checkParameterIsNotNull(adapter, "adapter");
            this.containerView = containerView;
        }

        public final ContainerViewHolder getLeftGoods() {
            return this.leftGoods;
        }

        public final void setLeftGoods(ContainerViewHolder containerViewHolder) {
            this.leftGoods = containerViewHolder;
        }

        public final ContainerViewHolder getRightGoods() {
            return this.rightGoods;
        }

        public final void setRightGoods(ContainerViewHolder containerViewHolder) {
            this.rightGoods = containerViewHolder;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mall2c_guess_you_like_item;
    }
}

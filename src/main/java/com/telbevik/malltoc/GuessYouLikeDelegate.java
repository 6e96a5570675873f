package com.telbevik.malltoc;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

/**
 * Row with two goods cards side by side: the left built from entry 0, the right from entry 1.
 */
public final class GuessYouLikeDelegate extends bjg {

    private final GoodsItem[] goods;
    private final String channel;
    private final int backgroundColor;
    private GoodsNxnItem leftItem;
    private GoodsNxnItem rightItem;
    private final GoodsItemOption itemOption;
    private AnalysisEventPage goodsOption;

    // Untyped entry points forwarding to the typed holder methods
    @Override
    public void a(bix adapter, RecyclerView.x holder, int position, List payloads) {
        bindItem(adapter, (GuessYouLikeViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.x b(View view, bix adapter) {
        return (RecyclerView.x) createHolder(view, adapter);
    }

    public GuessYouLikeDelegate(GoodsItem[] array, String channel, int backgroundColor, AnalysisEventPage page) {
        bow.b(array, "array");
        bow.b(channel, "channel");
        this.goods = array;
        this.channel = channel;
        this.backgroundColor = backgroundColor;
        this.goodsOption = page;
        // Every card is 167 wide with spacing 10. Background -1 is opaque white (0xFFFFFFFF).
        this.itemOption = new GoodsItemOption.Builder()
                .setWidth(167)
                .setSpacing(10)
                .setBackgroundColor(-1)
                .build();
        GoodsItem goodsItem = bnq.a(this.goods, 0);
        GoodsItemOption goodsItemOption = this.itemOption;
        bow.a((Object) goodsItemOption, "goodsItemOption");
        // Both cards are built once per delegate and reused on every bind.
        this.leftItem = new GoodsNxnItem(goodsItem, goodsItemOption, this.channel, this.goodsOption);
        GoodsItem goodsItem2 = bnq.a(this.goods, 1);
        GoodsItemOption goodsItemOption2 = this.itemOption;
        bow.a((Object) goodsItemOption2, "goodsItemOption");
        this.rightItem = new GoodsNxnItem(goodsItem2, goodsItemOption2, this.channel, this.goodsOption);
    }

    public void bindItem(bix<bjj<RecyclerView.x>> adapter, GuessYouLikeViewHolder holder, int position, List<Object> payloads) {
        bow.b(adapter, "adapter");
        bow.b(holder, "holder");
        // Each side is bound only if its child holder exists. createHolder always sets both.
        if (holder.getLeftGoods() != null) {
            // Both cards receive the row's position, not a position of their own.
            this.leftItem.bindHolder(adapter, holder.getLeftGoods(), position, payloads);
        }
        if (holder.getRightGoods() != null) {
            this.rightItem.bindHolder(adapter, holder.getRightGoods(), position, payloads);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares goods element by element, plus channel. Unlike the other delegates here, this
        // is content equality, not reference equality. backgroundColor and the page are not
        // compared.
        if (!(obj instanceof GuessYouLikeDelegate)) {
            return false;
        }
        GuessYouLikeDelegate tmp = (GuessYouLikeDelegate) obj;
        return Arrays.equals(tmp.goods, this.goods) && bow.a((Object) tmp.channel, (Object) this.channel);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public int a(int viewType, int layoutPosition) {
        return viewType;
    }

    public GuessYouLikeViewHolder createHolder(View view, bix<bjj<RecyclerView.x>> adapter) {
        bow.b(view, "view");
        bow.b(adapter, "adapter");
        // Mask 4 has bit 4 set (4 & 4 != 0), so reuseOnly ends up false.
        GuessYouLikeViewHolder holder = new GuessYouLikeViewHolder(view, adapter, false, 4, null);
        GoodsNxnItem leftItem = this.leftItem;
        ViewStub viewStub = (ViewStub) holder.A().findViewById(ViewIds.ContentIds.goods1);
        bow.a((Object) viewStub, "holder.goods1");
        // The layout resource must be set before inflating. A ViewStub removes itself on inflation
        // and cannot be inflated twice, so each stub is inflated exactly once, here at holder
        // creation.
        viewStub.setLayoutResource(leftItem.a());
        View inflate1 = ((ViewStub) holder.A().findViewById(ViewIds.ContentIds.goods1)).inflate();
        bow.a((Object) inflate1, "holder.goods1.inflate()");
        // The row keeps the child holder so bindItem can reach the left card's views.
        holder.setLeftGoods(leftItem.createHolder(inflate1, adapter));
        GoodsNxnItem rightItem = this.rightItem;
        ViewStub viewStub2 = (ViewStub) holder.A().findViewById(ViewIds.ContentIds.goods2);
        bow.a((Object) viewStub2, "holder.goods2");
        viewStub2.setLayoutResource(rightItem.a());
        View inflate2 = ((ViewStub) holder.A().findViewById(ViewIds.ContentIds.goods2)).inflate();
        bow.a((Object) inflate2, "holder.goods2.inflate()");
        holder.setRightGoods(rightItem.createHolder(inflate2, adapter));
        // Background is set once per holder, not on each bind.
        holder.a.setBackgroundColor(this.backgroundColor);
        Analytics instance = Analytics.getInstance();
        bow.a((Object) instance, "MCAnalysis.getInstance()");
        // One stateless tracker instance is shared by every row of this type.
        instance.getViewTracker().track(holder.a, (ViewEventCallback) GuessYouLikeTracker.INSTANCE);
        return holder;
    }

    /**
     * Row holder that stores the two child card holders created in createHolder.
     */
    public static final class GuessYouLikeViewHolder extends bjq implements bqs {
        private final View containerView;
        private ContainerViewHolder leftGoods;
        private ContainerViewHolder rightGoods;

        // Default-argument form: bit 4 of mask resets reuseOnly to false
        public GuessYouLikeViewHolder(View view, bix adapter, boolean reuseOnly, int mask, bou marker) {
            this(view, adapter, (mask & 4) != 0 ? false : reuseOnly);
        }

        @Override
        public View A() {
            return this.containerView;
        }

        public GuessYouLikeViewHolder(View containerView, bix<?> adapter, boolean reuseOnly) {
            super(containerView, adapter, reuseOnly);
            bow.b(containerView, "containerView");
            bow.b(adapter, "adapter");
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
    public int a() {
        return R.layout.mall2c_guess_you_like_item;
    }
}

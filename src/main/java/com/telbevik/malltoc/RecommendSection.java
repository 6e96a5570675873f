/*
 * Endless list of recommended goods that attaches either to an existing list or to a plain view it
 * wraps. refresh and loadMore share one loading flag and one page counter. Each load fetches 30
 * goods for the channel and adds them to goods, clearing it first for page 1. It then rebuilds the
 * whole item list: a header, one delegate per two goods, and a spacing footer. On a RecyclerView
 * that already has an adapter, these items follow the host's items in a merged adapter on a grid
 * whose span count is doubled.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.LinkedList;
import java.util.List;

public class RecommendSection {
    private final String channel;
    private RecommendListApi recommendApi;
    private final ItemAdapter<AdapterItem> adapter;
    /**
     * Every good loaded since the last page-1 load, in order; the items are rebuilt from it after
     * each page.
     */
    private final List<GoodsItem> goods;
    /**
     * Set before a request starts and cleared in both callbacks, so at most one page load is in
     * flight.
     */
    private boolean loading = false;
    /**
     * Number of the last page that returned goods; loadMore asks for the page after it.
     */
    private int page = 1;
    private final int color;
    private FlexibleSpaceDelegate footer;
    private AnalysisEventPage pageInfo;
    private final String source;

    public RecommendSection(String channel) {
        this(channel, null);
    }

    public RecommendSection(String channel, String source) {
        this(channel, 0, source);
    }

    public RecommendSection(int color, String channel){
        // The colour resource is resolved through the Context registered in ServiceLocator.
        this(channel, ServiceLocator.get(Context.class).getResources().getColor(color), null);
    }

    public RecommendSection(String channel, int color, String source) {
        this.goods = new LinkedList<>();
        this.channel = channel;
        this.source = source;
        this.adapter = new ItemAdapter<>(null);
        this.color = color;
        // A single footer, 30 high in the section colour, is reused at the end of every item list.
        this.footer = new FlexibleSpaceDelegate(new SpaceConfig(30, color));
    }

    public void attach(View v){
        if (v instanceof RecyclerView){
            setupRecycler((RecyclerView) v);
        }else {
            ViewParent parent = v.getParent();
            if (parent == null)
                return;
            if (parent instanceof ViewGroup){
                ViewGroup vg = (ViewGroup) parent;
                int index = vg.indexOfChild(v);
                // v is removed from its parent first because a view can have only one parent. The
                // inflated group takes v's index and layout params, and v moves into the
                // AppBarLayout with the scroll flag so it scrolls away above the recommendations.
                vg.removeView(v);
                Context context = v.getContext();
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                View container = LayoutInflater.from(context).inflate(R.layout.mall2c_guess_u_like_group, vg, false);
                vg.addView(container, index, lp);
                RecyclerView rv = container.findViewById(R.id.rv);
                AppBarLayout ab = container.findViewById(R.id.appBar);
                AppBarLayout.LayoutParams lp1 = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.WRAP_CONTENT);
                lp1.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                ab.addView(v, lp1);
                rv.setLayoutManager(new LinearLayoutManager(context));
                rv.setAdapter(adapter);
            }
        }
    }

    private void setupRecycler(RecyclerView rv) {
        RecyclerView.Adapter innerAdapter = rv.getAdapter();
        if (innerAdapter == null){
            throw new IllegalArgumentException("请先设置自己的adapter");
        }
        MergedAdapter gridAdapter = new MergedAdapter(innerAdapter, adapter);
        rv.swapAdapter(gridAdapter, false);
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        final GridLayoutManager gridLayoutManager;
        final int originSpanCount;
        if (!(layoutManager instanceof GridLayoutManager)){
            // A non-grid manager is replaced by a two-column grid. originSpanCount 1 becomes 2
            // below, so host items, given span 1 by the new grid's default lookup, are doubled and
            // fill the full width.
            gridLayoutManager = new GridLayoutManager(rv.getContext(), 2);
            originSpanCount = 1;
            rv.setLayoutManager(gridLayoutManager);
        }else {
            gridLayoutManager = (GridLayoutManager) layoutManager;
            originSpanCount = gridLayoutManager.getSpanCount();
        }
        final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
        // Example: a host grid of 3 columns becomes 6, and a host item that took 1 column now
        // takes 2, so the host layout looks the same while recommendation items can split rows
        // more finely.
        final int newSpanCount = originSpanCount * 2;
        gridLayoutManager.setSpanCount(newSpanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int headCount = innerAdapter.getItemCount();
                if (position < headCount){
                    return originalLookup.getSpanSize(position) * 2;
                }else {
                    // Tail positions are made relative to the recommendation adapter before the
                    // item is asked; the header receives maxSpanSize and fills the row.
                    position -= headCount;
                    return adapter.getItem(position).getSpanSize(newSpanCount, position);
                }
            }
        });
        // Existing decorations keep acting on host items only, and none acts on the
        // recommendations.
        rv.addItemDecoration(new SkipHeaderItemDecoration(rv, null, innerAdapter));
        // Scrolling down onto the last row asks for the next page.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && gridLayoutManager.findLastVisibleItemPosition() >= gridLayoutManager.getItemCount() - 1)
                    loadMore();
            }
        });
    }

    public void setPageInfo(AnalysisEventPage pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void refresh(){
        if (loading)
            return;
        loading = true;
        // A refresh asked for while any load is running is dropped, not queued.
        page = 1;
        loadPage(page);
    }


    /**
     * Ignored while a load is in flight. Otherwise it loads the page after the last one loaded.
     */
    public void loadMore(){
        if (loading)
            return;
        loading = true;
        loadPage(page + 1);
    }

    private void loadPage(int page) {
        if (recommendApi == null)
            recommendApi = ServiceLocator.get(NetManagerApi.class).getService(RecommendListApi.class);
        boolean refresh = page == 1;
        ObservableUtil.subscribe(recommendApi.fetchRecommend(new PagedRequest(channel, page, 30, source))
                        .flatMap(ResponseUnwrapper.createTransformer(false)),
                new RequestCallback<RecommendResponse>() {
                    @Override
                    public void onSuccess(RecommendResponse response) {
                        onPageLoaded(refresh, response);
                        // A page with goods becomes the last one loaded; an empty one is asked for again.
                        if (response != null && response.getGoodsList() != null && !response.getGoodsList().isEmpty())
                            RecommendSection.this.page = page;
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable error) {
                        // The page counter is left as it was, so the next loadMore asks for the
                        // same page again.
                        AppLogger.logException(error);
                        loading = false;
                    }
                });
    }

    private void onPageLoaded(boolean first, RecommendResponse page) {
        if (page == null)
            return;
        List<GoodsItem> updated = page.getGoodsList();
        if (first)
            goods.clear();
        if (updated != null)
            goods.addAll(updated);
        List<AdapterItem> items = buildItems();
        adapter.setItems(items);
    }

    private List<AdapterItem> buildItems() {
        List<GoodsItem> goods = this.goods;
        List<AdapterItem> items = new LinkedList<>();
        items.add(new GuessLikeHeaderDelegate(color));
        for (int i = 0; i < goods.size(); i++){
            // Each pass consumes two goods because i is advanced inside the array and again by the
            // loop. With 5 goods, the delegates hold (0,1), (2,3) and (4, null).
            items.add(new GuessYouLikeDelegate(new GoodsItem[]{goods.get(i++),
                    i < goods.size() ? goods.get(i) : null}, channel, color, pageInfo));
        }
        items.add(footer);
        return items;
    }

    /**
     * Empties the goods and the items but keeps the page counter and the loading flag; refresh is
     * what resets the page.
     */
    public void clear(){
        this.goods.clear();
        this.adapter.clear();
    }

}

/*
 * Shows a paged, two-column list of goods for the coupon and ssu ids passed in the intent, with
 * the coupon's threshold message at the top. Data comes from a PromotionCouponViewModel whose
 * refreshing, coupon-info and goods LiveData are observed. Each coupon-info or goods change
 * rebuilds the whole item list from the view model's current values. Pull-to-refresh and the error
 * view's retry buttons reload the first page, and reaching the last item loads the next one.
 * Scrolling also toggles a floating promotion title and a back-to-top button, and add-to-cart
 * events on a bus keep the cart badge up to date.
 */
package com.telbevik.malltoc.ui.discountgoods;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.AnalysisEventPage;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ViewIds.ContentIds;
import com.telbevik.malltoc.GoodsItem;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.AddCartHelper;
import com.telbevik.malltoc.AddCartResult;
import com.telbevik.malltoc.AddCartEvent;
import com.telbevik.malltoc.FlexibleSpaceDelegate;
import com.telbevik.malltoc.SpaceConfig;
import com.telbevik.malltoc.PromotionCouponViewModel;
import com.telbevik.malltoc.DiscountMsgItem;
import com.telbevik.malltoc.GuessYouLikeDelegate;
import com.telbevik.malltoc.CouponThresholdInfo;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.AdapterItem;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DiscountGoodsDetailActivity extends DoubleBackExitActivity {

    /**
     * The adapter starts with no items; buildItems replaces its whole content each time data
     * changes.
     */
    private final ItemAdapter<AdapterItem<?>> adapter = new ItemAdapter<>(null);
    private boolean loaded;
    private AnalysisEventPage pageTracker;

    public final ItemAdapter<AdapterItem<?>> getAdapter() {
        return adapter;
    }

    /**
     * Listeners and LiveData observers are registered before the first load starts, so the first
     * results and refresh state reach the UI.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall2c_promotion_detail_activity);
        initListeners();
        initErrorView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        final RecyclerView rv = (RecyclerView)_$_findCachedViewById(ContentIds.rv);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView,
                                             int dx,
                                             int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // near the end of the list: request the next page
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    getViewModel().loadNextPage();
                }
            }
        });
        getViewModel().setCouponIds(getIntent().getStringExtra("coupon_model_id"),
                getIntent().getStringExtra("ssu_id"));
        getViewModel().loadFirstPage();
    }

    private void initErrorView() {
        Mall2cExceptionViewGroup group = findViewById(R.id.exceptionVG);
        // One listener is shared by the API-error and network-error retry buttons, and both reload
        // from the first page.
        View.OnClickListener listener = view -> getViewModel().loadFirstPage();
        group.getApiErrorStatus().buttonListener = listener;
        group.getNetErrorStatus().buttonListener = listener;
        // The error view is handed to the view model, which decides when to show it.
        getViewModel().attachView(group);
    }

    private void initListeners() {
        ((SwipeRefreshLayout)_$_findCachedViewById(ContentIds.srl)).setOnRefreshListener(() -> {
            getViewModel().loadFirstPage();
        });
        ((TextView)_$_findCachedViewById(ContentIds.close)).setOnClickListener(v -> finish());
        ((ImageView)_$_findCachedViewById(ContentIds.toCart)).setOnClickListener(ToCartListener.instance);
        ((ConstraintLayout)_$_findCachedViewById(ContentIds.toTop)).setOnClickListener(v -> {
            ((RecyclerView)_$_findCachedViewById(ContentIds.rv)).smoothScrollToPosition(0);
        });
        ((RecyclerView)_$_findCachedViewById(ContentIds.rv)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                final TextView textView = (TextView)_$_findCachedViewById(ContentIds.promotionTag);
                final CharSequence text1 = textView.getText();
                CharSequence text2;

                // The title is hidden whenever both promotion tag and content are empty. Otherwise
                // it appears only past a scroll offset of 1000. The content text is read only when
                // the tag is empty.
                if ((text1 == null || text1.length() == 0) && (
                    (text2 = ((TextView)_$_findCachedViewById(ContentIds.promotionContent)).getText()) == null
                        || text2.length() == 0)) {
                    ConstraintLayout tv = (ConstraintLayout)_$_findCachedViewById(ContentIds.promotionTitle);
                    tv.setVisibility(View.INVISIBLE);
                } else {
                    ConstraintLayout tv = (ConstraintLayout)_$_findCachedViewById(ContentIds.promotionTitle);
                    tv.setVisibility(recyclerView.computeVerticalScrollOffset() > 1000 ? View.VISIBLE : View.INVISIBLE);
                }

                ConstraintLayout tv1 = (ConstraintLayout)_$_findCachedViewById(ContentIds.toTop);
                // The back-to-top button appears past a scroll offset of 2000, independently of
                // the title.
                tv1.setVisibility(recyclerView.computeVerticalScrollOffset() > 2000 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        final LifecycleOwner owner = this;
        getViewModel().getRefreshing().observe(owner, new Observer<Boolean>() {
            @Override public void onChanged(Boolean value) {
                applyRefreshing(value);
            }

            private void applyRefreshing(Boolean isRefreshing) {
                ((SwipeRefreshLayout)_$_findCachedViewById(ContentIds.srl)).setRefreshing(Boolean.TRUE
                    .equals(isRefreshing));
            }
        });

        getViewModel().getCouponInfo().observe(owner, new Observer<CouponThresholdInfo>() {
            @Override public void onChanged(CouponThresholdInfo value) {
                applyCouponInfo(value);
            }

            private void applyCouponInfo(CouponThresholdInfo data) {
                // The delivered value is ignored; buildItems reads both LiveData values itself, so
                // either observer yields the same full list.
                adapter.setItems(buildItems(loaded));
            }

        });

        getViewModel().getCouponList().observe(owner, new Observer<List<GoodsItem>>() {
            @Override public void onChanged(List<GoodsItem> value) {
                applyGoods(value);
            }

            private void applyGoods(List<GoodsItem> data) {
                adapter.setItems(buildItems(loaded));
            }

        });

        LiveDataBus.getInstance()
            .observe2(owner, AddCartEvent.class.getSimpleName(),
                new Observer<AddCartEvent>() {
                    @Override public void onChanged(AddCartEvent value) {
                        applyCartEvent(value);
                    }

                    private void applyCartEvent(AddCartEvent event) {
                        TextView badge = (TextView)_$_findCachedViewById(ContentIds.badge);
                        AddCartResult result;
                        Integer countValue;
                        int count;
                        // A null event, result or count all count as 0 and hide the badge.
                        if (event != null && (result = event.getResult()) != null
                            && (countValue = result.getCount()) != null) {
                            count = countValue;
                        } else {
                            count = 0;
                        }
                        if (count == 0) {
                            if (badge != null) {
                                badge.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (badge != null) {
                                badge.setVisibility(View.VISIBLE);
                            }
                            if (badge != null) {
                                // Counts above 99 are capped for display. Example: 150 shows
                                // "99+", 7 shows "7".
                                badge.setText(count > 99 ? "99+" : String.valueOf(count));
                            }
                        }
                    }
                });
        AddCartHelper.Companion.getInstance().addCartFromList(this);
    }

    @Override public void onStart() {
        super.onStart();
        // The page tracker is rebuilt on each start and passed to every goods row that buildItems
        // makes afterwards.
        pageTracker = Analytics.getInstance().getSessionTracker().buildPageEvent(this);
    }

    /**
     * Builds the list in this order: the threshold message if present, then a spacer, then the
     * goods grouped in pairs. If there are no goods yet, only the header items are returned.
     */
    private List<AdapterItem<?>> buildItems(boolean loaded) {
        final List<AdapterItem<?>> items = new ArrayList<>();
        final CouponThresholdInfo couponInfo2 = getViewModel().getCouponInfo().getValue();
        if (couponInfo2 != null) {
            items.add(new DiscountMsgItem(couponInfo2));
        }
        items.add(new FlexibleSpaceDelegate(new SpaceConfig(10, 0, 2, null)));

        final List<GoodsItem> goodsItems = getViewModel().getCouponList().getValue();
        if (goodsItems == null) {
            return items;
        }
        // goods are shown two per row
        for (int i = 0; i < goodsItems.size(); i++) {
            final GoodsItem[] pair = new GoodsItem[2];
            pair[0] = goodsItems.get(i);
            // The loop index is advanced twice per pass, once here and once by the loop. Example:
            // 5 goods give rows (0,1), (2,3) and (4,null), so 3 delegates.
            i++;
            if (i < goodsItems.size()) {
                pair[1] = goodsItems.get(i);
            }
            items.add(new GuessYouLikeDelegate(pair, "", 0, pageTracker));
        }

        return items;
    }

    static final KProperty[] viewModelProperty = {Reflection.property1(
        new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(DiscountGoodsDetailActivity.class), "viewModel",
            "getViewModel()Lcom/telbevik/malltoc/ui/discountgoods/DiscountViewModel;"))};
    /**
     * Returns the lazily created view model on each call; the property entry read here does not
     * affect the result.
     */
    private final PromotionCouponViewModel getViewModel() {
        final Lazy lazy = this.viewModelLazy;
        KProperty property = viewModelProperty[0];
        return (PromotionCouponViewModel)lazy.getValue();
    }

    /**
     * The ViewModel is created on first access and scoped to this activity through
     * ViewModelProviders, so it outlives configuration changes. Any access from onCreate onward is
     * valid.
     */
    private final Lazy viewModelLazy = LazyKt.lazy(new Function0<PromotionCouponViewModel>() {
        @Override
        public final PromotionCouponViewModel invoke() {
            return (PromotionCouponViewModel) ViewModelProviders.of(DiscountGoodsDetailActivity.this).get(PromotionCouponViewModel.class);
        }
    });
    private HashMap viewCache10;

    /**
     * Looks up views by id once and keeps them in a map created on first use. A null lookup is
     * stored too, but since get then returns null, that id is looked up again on the next call.
     */
    @Override
    public View _$_findCachedViewById(int viewId) {
        if(this.viewCache10 == null) {
            this.viewCache10 = new HashMap();
        }

        View view = (View)this.viewCache10.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache10.put(Integer.valueOf(viewId), view);
        }

        return view;
    }
}

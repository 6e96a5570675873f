/*
 * Loads pages of goods usable with a coupon and exposes them as LiveData, along with the coupon's
 * threshold info and a refreshing flag. setCouponIds sets the query, and attachView hands the
 * state view to the pager, which judges results with CouponResponseFilter. loadFirstPage and
 * loadNextPage each fetch 20 items through ResponseTransformer and hand the result to
 * mergeResponse. The refreshing flag also acts as a guard: neither load starts while it is true,
 * and each clears it on success or error. lastResult keeps the latest page, so loadNextPage knows
 * the next page number and whether one remains.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import io.reactivex.ObservableTransformer;

public final class PromotionCouponViewModel extends ViewModel {
    private final DiscountDetailApi api;

    private final MutableLiveData<CouponThresholdInfo> couponInfoLiveData;
    private final MutableLiveData<List<GoodsItem>> couponListLiveData;
    private final MutableLiveData<Boolean> refreshingLiveData;
    private String activityId = "";
    private String ssuId = "";
    /**
     * Starts at 1 and is set to 0 once coupon info arrives. Nothing sets it back, so later
     * first-page loads send 0.
     */
    private int showCoupon = 1;

    private final PresenterContract.DefaultPresenter pager = new PresenterContract.DefaultPresenter(CouponResponseFilter.INSTANCE);
    private PagedResponse<GoodsItem> lastResult;

    public PromotionCouponViewModel() {
        NetManagerApi netManagerApi = (NetManagerApi) ServiceLocator.get(NetManagerApi.class);
        // Throws NullPointerException when the locator has no NetManagerApi.
        if (netManagerApi == null) {
            Intrinsics.throwNpe();
        }
        this.api = netManagerApi.getService(DiscountDetailApi.class);
        this.couponInfoLiveData = new MutableLiveData<>();
        this.couponListLiveData = new MutableLiveData<>();
        this.refreshingLiveData = new MutableLiveData<>();
    }

    public final MutableLiveData<CouponThresholdInfo> getCouponInfo() {
        return this.couponInfoLiveData;
    }

    public final MutableLiveData<List<GoodsItem>> getCouponList() {
        return this.couponListLiveData;
    }

    public final MutableLiveData<Boolean> getRefreshing() {
        return this.refreshingLiveData;
    }

    /**
     * A null id is stored as an empty string.
     */
    public final void setCouponIds(String activityId, String ssuId) {
        String str = "";
        this.activityId = activityId == null ? str : activityId;
        if (ssuId != null) {
            str = ssuId;
        }
        this.ssuId = str;
    }

    public final void attachView(PresenterContract.StateView view) {
        // The view must not be null.
        Intrinsics.checkNotNullParameter(view, "view");
        this.pager.bindView(view);
    }

    @SuppressLint({"CheckResult"})
    public final void loadFirstPage() {
        // A refreshing value that was never set counts as false, so the first call goes ahead.
        Boolean refreshing = this.refreshingLiveData.getValue();
        if (refreshing == null) {
            refreshing = Boolean.valueOf(false);
        }
        Intrinsics.checkNotNullExpressionValue(refreshing, "isRefreshingLiveData.value ?: false");
        boolean isRefreshing = refreshing.booleanValue();
        if (!isRefreshing) {
            // Setting the flag before the request makes a second call made during the request
            // return early.
            this.refreshingLiveData.setValue(Boolean.valueOf(true));
            // Always asks for page 1 with a page size of 20.
            this.api.fetchUsableCoupons(new DiscountDetailParam(this.activityId, this.ssuId, this.showCoupon, 1, 20))
                    .compose((ObservableTransformer) new ResponseTransformer(this.pager))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError((Consumer) new Consumer() {
                        @Override
                        public void accept(Object o) {
                            Throwable it = (Throwable) o;
                            Intrinsics.checkNotNullParameter(it, "it");
                            getRefreshing().setValue(false);
                        }
                    })
                    .subscribe((Consumer) new Consumer() {
                        @Override
                        public void accept(Object o) {
                            PagedResponse<GoodsItem> it = (PagedResponse<GoodsItem>) o;
                            Intrinsics.checkNotNullParameter(it, "it");
                            mergeResponse(it);
                            if (it.coupon != null) {
                                CouponThresholdInfo coupon = it.coupon;
                                Intrinsics.checkNotNullExpressionValue(coupon, "it.coupon");
                                // Coupon info is published, and showCoupon set to 0, only when the
                                // threshold text is non-empty.
                                if (!TextUtils.isEmpty(coupon.getThresholdText())) {
                                    showCoupon = 0;
                                    getCouponInfo().postValue(it.coupon);
                                }
                            }
                            // Cleared after the merge, so the flag stays set until the list has
                            // been posted.
                            getRefreshing().setValue(false);
                        }
                    });
        }
    }

    @SuppressLint({"CheckResult"})
    public final void loadNextPage() {
        Boolean refreshing = this.refreshingLiveData.getValue();
        if (refreshing == null) {
            refreshing = Boolean.valueOf(false);
        }
        Intrinsics.checkNotNullExpressionValue(refreshing, "isRefreshingLiveData.value ?: false");
        boolean isRefreshing = refreshing.booleanValue();
        if (!isRefreshing) {
            PagedResponse<GoodsItem> pagedResponse = this.lastResult;
            // Nothing is requested before a first page has arrived or once the last page has been
            // reached, and the flag stays as it was.
            if (pagedResponse != null && !pagedResponse.isLastPage()) {
                this.refreshingLiveData.setValue(Boolean.valueOf(true));
                // The next page is lastResult.page + 1, so after page 2 this asks for page 3.
                this.api.fetchUsableCoupons(new DiscountDetailParam(this.activityId, this.ssuId, this.showCoupon, pagedResponse.page + 1, 20))
                        .compose((ObservableTransformer) new ResponseTransformer(this.pager))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError((Consumer) new Consumer() {
                            @Override
                            public void accept(Object o) {
                                Throwable it = (Throwable) o;
                                Intrinsics.checkNotNullParameter(it, "it");
                                getRefreshing().setValue(false);
                            }
                        })
                        .subscribe((Consumer) new Consumer() {
                            @Override
                            public void accept(Object o) {
                                PagedResponse<GoodsItem> it = (PagedResponse<GoodsItem>) o;
                                Intrinsics.checkNotNullParameter(it, "it");
                                mergeResponse(it);
                                if (it.coupon != null) {
                                    // On later pages, showCoupon becomes 0 whenever coupon is
                                    // non-null, whatever its text.
                                    showCoupon = 0;
                                }
                                // Posts coupon even when it is null, unlike the first-page path.
                                getCouponInfo().postValue(it.coupon);
                                getRefreshing().setValue(false);
                            }
                        });
            }
        }
    }

    /**
     * A page-1 result replaces the list, and any other page is added after the current value. For
     * example, 20 shown items plus a 20-item page 2 post 40.
     */
    private final void mergeResponse(PagedResponse<GoodsItem> result) {
        List list = (List) new ArrayList();
        if (result.page != 1) {
            List current = (List) this.couponListLiveData.getValue();
            if (current != null) {
                list.addAll(current);
            }
        }
        Collection<? extends GoodsItem> collection = result.list;
        if (collection != null) {
            list.addAll(collection);
        }
        this.couponListLiveData.postValue(list);
        // Saved after posting, so loadNextPage counts from this page.
        this.lastResult = result;
    }
}

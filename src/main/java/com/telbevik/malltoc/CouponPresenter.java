/*
 * Loads receivable cart coupons from CartApi, exposes them as LiveData, and builds the coupon
 * dialog from the last loaded value. loadCoupons stores its result in canReceivedLiveData, and
 * canReceivedCount is derived from that through CanReceivedCountMapper. showCouponDialog reads the
 * same value, so it shows an empty list until a load has succeeded. Each coupon row's update
 * listener calls loadCoupons again, which refreshes the data and the count after a coupon changes.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.Transformations;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

public final class CouponPresenter implements CouponContract {
    private final CartApi api;
    private final MutableLiveData<CartCoupon> canReceivedLiveData;
    /**
     * Guards loadCoupons against overlapping requests; it is cleared on the main thread on both
     * success and error.
     */
    private boolean loading;

    private final LiveData<Integer> canReceivedCount;

    /**
     * Static accessors that let outside code read the coupon LiveData or set the loading flag
     * directly.
     */
    public static final MutableLiveData getCouponLiveData(CouponPresenter presenter) {
        return presenter.canReceivedLiveData;
    }

    public static final void setLoading(CouponPresenter presenter, boolean loading) {
        presenter.loading = loading;
    }

    @Override
    public LiveData<Integer> getCanReceivedCount() {
        return canReceivedCount;
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadCoupons() {
        // A call made while a request is running is dropped, not queued, so the new data comes
        // only from the request already in flight.
        if (loading) {
            return;
        }

        loading = true;
        // The reply is unwrapped by ResponseUnwrapper, requested on the io scheduler and delivered
        // on the main thread, which LiveData.setValue requires.
        api.showCoupons()
                .flatMap(ResponseUnwrapper.createTransformer(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    public final void onError(Throwable it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // Re-sets the current value so observers are notified again although the
                        // data is unchanged. If nothing has loaded yet this sets null, which
                        // canReceivedCount maps to 0.
                        CartCoupon value = canReceivedLiveData.getValue();
                        canReceivedLiveData.setValue(value);
                        loading = false;
                    }
                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onSuccess((CartCoupon) o);
                    }

                    public final void onSuccess(final CartCoupon it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        canReceivedLiveData.setValue(it);
                        loading = false;
                    }
                });
    }


    @Override
    public void showCouponDialog(final View target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        Context context = target.getContext();
        // Builds one ReceiveCouponItem per coupon in the cached data; a null CartCoupon or a null
        // list gives an empty dialog.
        List<ReceiveCouponItem> items = new ArrayList<ReceiveCouponItem>();

        CartCoupon coupon = canReceivedLiveData.getValue();
        if (coupon != null) {
            List<Coupon> params = coupon.getCouponList();
            if (params != null) {
                for (Coupon couponData : params) {
                    ReceiveCouponItem.CouponUpdateListener couponUpdateListener = new ReceiveCouponItem.CouponUpdateListener() {
                        @Override
                        public void onCouponUpdated(Coupon coupon) {
                            loadCoupons();
                        }
                    };
                    items.add(new ReceiveCouponItem(couponData, couponUpdateListener));
                }
            }
        }


        Analytics mcAnalysis = Analytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(mcAnalysis, "MCAnalysis.getInstance()");
        ViewEventTracker analysisViewEventLogic = mcAnalysis.getViewTracker();
        Intrinsics.checkExpressionValueIsNotNull(analysisViewEventLogic, "MCAnalysis.getInstance().analysisViewEventLogic");

        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        PromotionDialog dialog = new PromotionDialog(context);

        View decorView = dialog.getDecorView();
        // When the tapped view has an analytics event, the dialog's decor view gets the same
        // event, so actions inside the dialog are attributed to that page.
        AnalysisEventPage eventTag = analysisViewEventLogic.getEvent(target);
        if (eventTag != null) {
            analysisViewEventLogic.bindEvent(decorView, eventTag);
        }

        // Dismissal reports the decor view to the tracker, while close and done each send their
        // own tagged event.
        PromotionDialog builder = dialog
                .setOnDismissListener(new CouponDismissListener(analysisViewEventLogic, decorView))
                .fillRecyclerView(new CouponListSetup(context));
        PromotionDialog builder2 = builder
                .onClose(CouponCloseClickAction.INSTANCE);
        PromotionDialog builder3 = builder2
                .onDone(CouponDoneClickAction.INSTANCE);
        PromotionDialog builder4 = builder3
                .setTitle("优惠卷");
        PromotionDialog builder5 = builder4
                .setWidth(412);
        builder5
                .setItems(items)
                .show();
    }

    /**
     * Gets CartApi from the NetManagerApi registered in ServiceLocator and throws if none is
     * registered. canReceivedCount is created once here, so every observer shares one mapped
     * LiveData.
     */
    public CouponPresenter() {
        NetManagerApi netManagerApi = (NetManagerApi) ServiceLocator.get(NetManagerApi.class);
        if (netManagerApi == null) {
            Intrinsics.throwNpe();
        }
        api = netManagerApi.getService(CartApi.class);
        canReceivedLiveData = new MutableLiveData<CartCoupon>();
        LiveData<Integer> canReceivedCount = Transformations.map(canReceivedLiveData, CanReceivedCountMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(canReceivedCount, "Transformations.map(live…t.canReceivedCount\n    })");
        this.canReceivedCount = canReceivedCount;


    }


}

/*
 * Loads the coupons for a settlement and passes them to the view. loadCoupons shows loading and
 * calls the trade API's coupon endpoint through a response transformer built with this presenter's
 * loader. The request runs on the io scheduler and results are delivered on the main thread.
 * Success hides loading and shows the coupons, while an error only hides loading.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取优惠券
 */
public final class SettlementCouponsPresenter {

    private final SettlementCouponsView view;

    private final TradeApi couponsService;
    private final PresenterContract.DefaultPresenter couponsLoader;

    public SettlementCouponsPresenter(SettlementCouponsView iView) {
        this.view = iView;

        this.couponsService = ((NetManagerApi) ServiceLocator.getService(NetManagerApi.class))
                .getService(TradeApi.class);
        // The loader is given the coupons interceptor, and getCouponsLoader exposes this same
        // instance to callers.
        this.couponsLoader = new PresenterContract.DefaultPresenter(CouponsInterceptor.INSTANCE);
    }

    public final PresenterContract.DefaultPresenter getCouponsLoader() {
        return couponsLoader;
    }

    /**
     * CheckResult is suppressed because the returned subscription is not stored.
     */
    @SuppressLint("CheckResult")
    public final void loadCoupons(SettlementCouponsParams params) {

        view.showLoading();
        couponsService.getCoupons(params)
                .compose(new ResponseTransformer(couponsLoader))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onSuccess((CouponResponse) o);
                    }

                    public final void onSuccess(CouponResponse t) {
                        view.hideLoading();
                        view.showCoupons(t);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    public final void onError(Throwable t) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Accepts a reply only when it is a CouponResponse with at least one coupon; a null list, an
     * empty list or any other type returns false.
     */
    static final class CouponsInterceptor implements PresenterContract.SuccessInterceptor {

        @Override
        public final boolean intercept(Object it) {
            if ((it instanceof CouponResponse)
                    && !(((CouponResponse) it).getCoupons() == null ||
                    ((CouponResponse) it).getCoupons().isEmpty())) {
                return true;
            }
            return false;
        }

        /**
         * The interceptor holds no state, so one shared instance serves every presenter.
         */
        static final CouponsInterceptor INSTANCE = new CouponsInterceptor();
    }

}

/*
 * Holds the shown fields of one coupon row as LiveData, filled by the list view model. A click
 * sends an analytics event and then asks the promotion service for a link to use that coupon, and
 * routes there. The ItemConfig methods tell the list adapter which layout to inflate and how to
 * bind this object.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.MutableLiveData;

public class CouponItemViewModel implements ItemConfig {

    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<String> amount = new MutableLiveData<>();
    public final MutableLiveData<String> rule = new MutableLiveData<>();
    public final MutableLiveData<String> validPeriod = new MutableLiveData<>();
    public final MutableLiveData<String> description = new MutableLiveData<>();
    public final MutableLiveData<Boolean> selectable = new MutableLiveData<>();
    public final MutableLiveData<Drawable> statusIcon = new MutableLiveData<>();
    public final MutableLiveData<String> couponId = new MutableLiveData<>();
    public final MutableLiveData<Integer> discountType = new MutableLiveData<>();

    private PromotionApi api;

    public CouponItemViewModel() {
        // The service is looked up at construction, so every row resolves its own reference.
        api = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(PromotionApi.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_coupon;
    }

    @Override
    public int getSpanCount() {
        // CouponListAdapter passes this value to setVariable as the data-binding variable id under
        // which this view model is bound.
        return 1;
    }

    @Override
    public Entry[] getItems() {
        // An empty array means the adapter binds nothing beyond this view model itself.
        return new Entry[0];
    }

    /**
     * couponId is read from LiveData, so it is null if no value was ever posted.
     */
    public void onCouponClick(View view) {
        Analytics.view(view)
                .setTag("在我的优惠券点击优惠券-去使用")
                .setParams(new AnalysisParams().put("coupon_id", couponId.getValue()))
                .send();
        requestUse(view.getContext(), couponId.getValue());
    }

    @SuppressLint("CheckResult")
    private void requestUse(Context context, String couponId) {
        // The cast needs the clicked view's context to be an Activity, or it throws
        // ClassCastException.
        LoadingUtils.show((Activity) context);
        // The request runs on the io scheduler, ResponseUnwrapper turns the wrapped response into
        // its result, and both callbacks run on the main thread.
        api.goUseLink(new PromotionApi.GoUseLinkRequest(couponId, ""))
                .subscribeOn(Schedulers.io())
                .flatMap(ResponseUnwrapper.createTransformer(false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        LinkWrapper linkWrapper = (LinkWrapper) o;
                        CartData.ActivityLink link = linkWrapper.getLink();
                        // The loading view is dismissed before routing, and a null link only
                        // dismisses it.
                        LoadingUtils.dismiss();
                        if (link != null) {
                            CmsRouter.navigate(context, link.action, link.payload);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LoadingUtils.dismiss();
                        // The toast shows the error's message, or a fixed fallback text when the
                        // throwable is null.
                        ToastUtils.show(context, throwable != null ? throwable.getMessage() : "不可以使用");
                    }
                });
    }
}

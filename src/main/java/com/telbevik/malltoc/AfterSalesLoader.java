package com.telbevik.malltoc;

import android.annotation.SuppressLint;

/**
 * Fetches after-sales progress through the service located from NetManagerApi.
 */
public class AfterSalesLoader implements AfterSalesDataSource {

    AfterSalesService service = ServiceLocator.locate(NetManagerApi.class)
            .getService(AfterSalesService.class);

    @Override
    @SuppressLint("CheckResult")
    public void load(OrderItemKey key, PresenterContract.Presenter presenter, Callback2 callback) {
        // The presenter is handed to ResponseTransformer. The callback is raw, so data reaches
        // onSuccess unchecked and errors arrive cast to Throwable.
        service.fetchProgress(key)
                .b(bnb.a())
                .a(MainScheduler.get())
                .a(new ResponseTransformer(presenter))
                .a(data -> {
                    callback.onSuccess(data);
                }, throwable -> {
                    callback.onError((Throwable) throwable);
                });
    }
}

/*
 * Fetches the after-sales progress list over the network and hands either the data or the error to
 * the caller's callback.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AfterSalesLoader implements AfterSalesDataSource {

    /**
     * The service proxy is resolved once for each loader, from the network manager held by the
     * service locator.
     */
    AfterSalesService service = ServiceLocator.get(NetManagerApi.class)
            .getService(AfterSalesService.class);

    @Override
    @SuppressLint("CheckResult")
    public void load(OrderItemKey key, PresenterContract.Presenter presenter, RequestCallback callback) {
        // The request runs on the io scheduler and its result is observed on the Android main
        // thread, so the callbacks may touch views. ResponseTransformer, built with the presenter,
        // sits between the raw ApiResponse stream and the subscriber.
        service.fetchProgress(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer(presenter))
                .subscribe(data -> {
                    callback.onSuccess(data);
                }, throwable -> {
                    callback.onError((Throwable) throwable);
                });
    }
}

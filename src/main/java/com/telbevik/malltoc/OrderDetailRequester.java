/*
 * Fetches evaluation detail through EvaluateApi and reports the result to a RequestCallback. The
 * request runs on the RxJava io scheduler, and results arrive on the Android main thread after
 * passing through a ResponseTransformer built with the presenter. A value goes to onSuccess and a
 * failure to onError.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class OrderDetailRequester {
    EvaluateApi api = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService
            (EvaluateApi.class);

    /**
     * The returned Disposable is not kept, so this class cannot cancel the request.
     */
    @SuppressLint("CheckResult")
    public void request(GetEvaluateRequest request, final PresenterContract.Presenter presenter, final
    RequestCallback<DetailResponse>
            callback) {
        api.fetchEvaluate(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).compose(new ResponseTransformer(presenter)).subscribe(new
                Consumer<DetailResponse>() {

            @Override
            public void accept(DetailResponse detailResponse) {
                callback.onSuccess(detailResponse);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }
}

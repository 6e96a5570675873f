/*
 * Implements ReturnListSource by fetching one page of return records from ReturnApi, which is
 * obtained once from NetManagerApi through ServiceLocator. fetchList hands the given presenter to
 * ResponseTransformer and relays either the unwrapped reply or the error to the caller's
 * RequestCallback.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ReturnListModel implements ReturnListSource {

    ReturnApi api;
    public ReturnListModel() {
        // Resolved at construction, so ServiceLocator must provide NetManagerApi by then.
        api = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(ReturnApi.class);
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchList(PageRequest pageRequest, PresenterContract.Presenter presenter, final RequestCallback callback) {
        Observable<ApiResponse<ReturnListResponse>> observable = api.getReturnList(pageRequest);

        // Runs with IoScheduler and delivers through AndroidSchedulers.mainThread(). ResponseTransformer unwraps
        // the response before the callback sees it. The subscription is discarded.
        observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(new ResponseTransformer<ReturnListResponse>(presenter))
                    .subscribe(new Consumer<ReturnListResponse>() {
                        @Override
                        public void accept(ReturnListResponse returnListResponse) {
                            callback.onSuccess(returnListResponse);
                        }
},      new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Errors raised by ResponseTransformer also arrive here, because it
                            // sits upstream of this consumer.
                            callback.onError(throwable);
                        }
                    });
    }
}

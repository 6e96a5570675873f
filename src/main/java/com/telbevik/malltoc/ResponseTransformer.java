/*
 * Turns a stream of API response wrappers into their payloads and reports each outcome to a
 * presenter. ResponseUnwrapper's function, built with the retry flag, is applied through flatMap.
 * Emissions then switch to the Android main thread. Each error or payload goes to showError or
 * showSuccess before reaching downstream subscribers.
 */
package com.telbevik.malltoc;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ResponseTransformer<T> implements ObservableTransformer<ApiResponse<T>,T> {
    private PresenterContract.Presenter presenter;
    private boolean retryOnError;
    public ResponseTransformer(PresenterContract.Presenter presenter) {
        // The one-argument form passes true for retryOnError.
        this(presenter,true);
    }

    public ResponseTransformer(PresenterContract.Presenter presenter, boolean retryOnError) {
        this.presenter = presenter;
        this.retryOnError = retryOnError;
    }

    @Override
    public ObservableSource<T> apply(Observable<ApiResponse<T>> upstream) {
        return upstream.flatMap(ResponseUnwrapper.createTransformer(retryOnError))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        presenter.showError(throwable);
                    }
                })
                .doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        //success
                        presenter.showSuccess(t);
                    }
                });
    }
}

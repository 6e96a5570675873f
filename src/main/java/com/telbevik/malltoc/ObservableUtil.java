package com.telbevik.malltoc;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request and reports its outcome to a RequestCallback.
 */
public final class ObservableUtil {

    private ObservableUtil() {
    }

    /**
     * Subscribes on the io scheduler and calls back on the main thread: onSuccess for each value,
     * onError once if the request fails.
     */
    public static <T> void subscribe(Observable<T> observable, final RequestCallback<? super T> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, callback::onError);
    }
}

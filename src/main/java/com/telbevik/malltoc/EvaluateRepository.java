/*
 * Runs the two evaluation calls of EvaluateApi as RxJava chains. Each request runs on the IO
 * scheduler and its result is delivered on the Android main thread. A ResponseTransformer built
 * from the caller's request handler turns each ApiResponse into its payload before the callback
 * sees it. Both methods return at once; success or failure arrives later through the callback,
 * which runs on the main thread and so may touch views directly.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Wraps EvaluateApi and reports each request's result only through the passed RequestCallback.
 */
public class EvaluateRepository {

    EvaluateApi api;

    public EvaluateRepository() {
        // The Retrofit service is looked up once per repository, through the service locator's
        // network manager.
        api = ServiceLocator.get(NetManagerApi.class).getService(EvaluateApi.class);
    }

    @SuppressLint("CheckResult")
    public void loadEvaluate(GetEvaluateRequest request, PresenterContract.Presenter requestHandler, RequestCallback<DetailResponse> callback) {
        // observeOn follows subscribeOn so that only the network work runs off the main thread.
        // The compose step changes the stream from ApiResponse<DetailResponse> to plain
        // DetailResponse, which is what the success consumer receives.
        api.fetchEvaluate(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(requestHandler))
                .subscribe(new Consumer<DetailResponse>() {
                       @Override
                       public void accept(DetailResponse data) {
                           callback.onSuccess(data);

                       }
                   },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                callback.onError(e);
                            }
                        });
    }

    @SuppressLint("CheckResult")
    public void submitEvaluate(StartEvaluateCommitRequest request, PresenterContract.Presenter requestHandler, RequestCallback<EvaluateMessageResponse> callback) {
        api.submitEvaluate(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(requestHandler))
                .subscribe(new Consumer<EvaluateMessageResponse>() {
                       @Override
                       public void accept(EvaluateMessageResponse data) {
                           callback.onSuccess(data);
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                callback.onError(e);
                            }
                        });


    }
}

package com.telbevik.malltoc;

import android.annotation.SuppressLint;

/**
 * Wraps EvaluateApi and reports each request's result only through the passed Callback2.
 */
public class EvaluateRepository {

    EvaluateApi api;

    public EvaluateRepository() {
        api = ServiceLocator.get(NetManagerApi.class).getService(EvaluateApi.class);
    }

    /**
     * The subscription handle is not kept, so the caller cannot cancel a request started here.
     */
    @SuppressLint("CheckResult")
    public void loadEvaluate(GetEvaluateRequest request, PresenterContract.Presenter requestHandler, Callback2<DetailResponse> callback) {
        api.fetchEvaluate(request)
                .b(bnb.a())
                .a(bkf.a())
                .a(new ResponseTransformer<>(requestHandler))
                .a(new bkv<DetailResponse>() {
                       @Override
                       public void accept(DetailResponse data) {
                           callback.onSuccess(data);

                       }
                   },

                        new bkv<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                callback.onError(e);
                            }
                        });
    }

    /**
     * Same chain as loadEvaluate, but for the submit endpoint.
     */
    @SuppressLint("CheckResult")
    public void submitEvaluate(StartEvaluateCommitRequest request, PresenterContract.Presenter requestHandler, Callback2<EvaluateMessageResponse> callback) {
        api.submitEvaluate(request)
                .b(bnb.a())
                .a(bkf.a())
                .a(new ResponseTransformer<>(requestHandler))
                .a(new bkv<EvaluateMessageResponse>() {
                       @Override
                       public void accept(EvaluateMessageResponse data) {
                           callback.onSuccess(data);
                       }
                   },
                        new bkv<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                callback.onError(e);
                            }
                        });


    }
}

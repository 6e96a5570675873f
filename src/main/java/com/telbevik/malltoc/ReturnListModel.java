package com.telbevik.malltoc;

import android.annotation.SuppressLint;

public class ReturnListModel implements ReturnListSource {

    ReturnApi api;
    public ReturnListModel() {
        api = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(ReturnApi.class);
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchList(PageRequest pageRequest, PresenterContract.Presenter presenter, final Callback2 callback) {
        bjx<ApiResponse<ReturnListResponse>> observable = api.getReturnList(pageRequest);

        // Runs with IoScheduler and delivers through MainScheduler. ResponseTransformer unwraps
        // the response before the callback sees it. The subscription is discarded.
        observable.b(IoScheduler.get())
                    .a(MainScheduler.get())
                    .a(new ResponseTransformer<ReturnListResponse>(presenter))
                    .a(new Consumer2<ReturnListResponse>() {
                        @Override
                        public void accept(ReturnListResponse returnListResponse) {
                            callback.onSuccess(returnListResponse);
                        }
},      new Consumer2<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            callback.onError(throwable);
                        }
                    });
    }
}

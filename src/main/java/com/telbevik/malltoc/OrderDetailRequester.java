package com.telbevik.malltoc;

import android.annotation.SuppressLint;

public class OrderDetailRequester {
    OrderRemoteService api = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService
            (OrderRemoteService.class);

    @SuppressLint("CheckResult")
    public void request(DetailRequest request, final PresenterContract.Presenter presenter, final
    Callback2<DetailResponse>
            callback) {
        api.getDetail(request).b(IoScheduler.getInstance()).a(MainScheduler
                .getInstance()).a(new ResponseTransformer(presenter)).a(new
                Consumer2<DetailResponse>() {

            @Override
            public void accept(DetailResponse detailResponse) {
                callback.onSuccess(detailResponse);
            }
        }, new Consumer2<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }
}

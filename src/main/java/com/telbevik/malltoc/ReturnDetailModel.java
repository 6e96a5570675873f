package com.telbevik.malltoc;

import android.annotation.SuppressLint;

public class ReturnDetailModel {
    ReturnApi api;

    public ReturnDetailModel() {
        api = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(ReturnApi.class);
    }

   @SuppressLint("CheckResult")
   public  void fetchDetail(ReturnDetailRequest request, PresenterContract.Presenter presenter, final Callback2 callback) {
       // The request runs with IoScheduler and delivers through MainScheduler. ResponseTransformer
       // then unwraps it with the given presenter. The subscription is not kept, so it cannot be
       // cancelled.
       api.getReturnDetail(request)
               .b(IoScheduler.get())
               .a(MainScheduler.get())
               .a(new ResponseTransformer<AfterSalesDetail>(presenter))
               .a(new Consumer2<AfterSalesDetail>() {
                   @Override
                   public void accept(AfterSalesDetail afterSalesDetail) {
                       callback.onSuccess(afterSalesDetail);
                   }
   }, new Consumer2<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) {
                       callback.onError(throwable);
                   }
               });
    }
}

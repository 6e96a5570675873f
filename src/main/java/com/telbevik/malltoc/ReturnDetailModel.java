package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ReturnDetailModel {
    ReturnApi api;

    public ReturnDetailModel() {
        api = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(ReturnApi.class);
    }

   @SuppressLint("CheckResult")
   public  void fetchDetail(ReturnDetailRequest request, PresenterContract.Presenter presenter, final RequestCallback callback) {
       // The request runs with IoScheduler and delivers through AndroidSchedulers.mainThread(). ResponseTransformer
       // then unwraps it with the given presenter. The subscription is not kept, so it cannot be
       // cancelled.
       api.getReturnDetail(request)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .compose(new ResponseTransformer<AfterSalesDetail>(presenter))
               .subscribe(new Consumer<AfterSalesDetail>() {
                   @Override
                   public void accept(AfterSalesDetail afterSalesDetail) {
                       callback.onSuccess(afterSalesDetail);
                   }
   }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) {
                       callback.onError(throwable);
                   }
               });
    }
}

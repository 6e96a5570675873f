/*
 * Loads one return's detail by id and hands it to the view. load builds a ReturnDetailRequest and
 * passes it to ReturnDetailModel together with a DefaultPresenter made from this object's two
 * interceptors, both of which return false. The result callback always hides loading first, then
 * shows the detail or, on error, a toast with the error message.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.content.Context;

public class ReturnDetailPresenter implements PresenterContract.ErrorInterceptor, PresenterContract.SuccessInterceptor {
    private PresenterContract.Presenter callback;
    private ReturnDetailContract.ReturnDetailView view;
    private String returnId;
    private Context context;

    private ReturnDetailModel model;
    public ReturnDetailPresenter(Context context, ReturnDetailContract.ReturnDetailView view, String returnId) {
       this.context = context;
       this.view = view;
       this.returnId = returnId;
       // This object fills both interceptor roles of the DefaultPresenter.
       callback = new PresenterContract.DefaultPresenter(this, this);
       model = new ReturnDetailModel();
    }

    private void hideLoading() {
        view.hideLoading();
    }

    public void load() {
        fetchDetail(returnId);
    }

    @SuppressLint("CheckResult")
    private void fetchDetail(String returnId) {
        model.fetchDetail(new ReturnDetailRequest(returnId), callback, new RequestCallback<AfterSalesDetail>() {
            @Override
            public void onSuccess(AfterSalesDetail afterSalesDetail) {
                hideLoading();
                if (afterSalesDetail != null) {
                    view.showDetail(afterSalesDetail);
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                // A null throwable falls back to the after_market_empty_description text.
                ToastUtils.show(context, throwable != null ? throwable.getMessage() : context.getText(R.string.after_market_empty_description).toString());
            }
        });
    }

    @Override
    public boolean intercept2(Throwable throwable, PresenterContract.Presenter presenter, PresenterContract.StateView stateView) {
        return false;
    }

    @Override
    public boolean intercept(Object o) {
        return false;
    }
}

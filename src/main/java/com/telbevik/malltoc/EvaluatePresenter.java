/*
 * Connects the evaluation screen to EvaluateRepository. load fetches data for the order id given
 * at construction, and submit sends a filled request. Results reach the view callback on success,
 * or appear as a toast on error. A DefaultPresenter built with this object as both its error and
 * success interceptor is passed along with every request.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.content.Context;

public class EvaluatePresenter implements PresenterContract.ErrorInterceptor, PresenterContract.SuccessInterceptor{
    private EvaluateContract.EvaluateCallback view;
    private PresenterContract.Presenter requestHandler; // 发起网络请求的处理类
    private String orderId;
    private EvaluateRepository repository;
    private Context context;

    public EvaluatePresenter(Context context, EvaluateContract.EvaluateCallback callback,String orderId) {
        this.context = context;
        this.view = callback;
        this.orderId = orderId;
        // The presenter passes itself as both interceptors, and its two intercept methods always
        // return false.
        this.requestHandler = new PresenterContract.DefaultPresenter(this, this);
        repository = new EvaluateRepository();
    }

    @Override
    public boolean intercept2(Throwable data, PresenterContract.Presenter requestHandler, PresenterContract.StateView stateView) {
        return false;
    }

    @Override
    public boolean intercept(Object data) {
        return false;
    }

    private void dismissProgress() {
        view.hideProgress();
    }

    /**
     * Always uses the order id fixed in the constructor.
     */
    public void load() {
        requestEvaluate(orderId);
    }

    @SuppressLint("CheckResult")
    private void requestEvaluate(String orderId) {
        repository.loadEvaluate(new GetEvaluateRequest(orderId), requestHandler, new RequestCallback<DetailResponse>() {
            @Override
            public void onSuccess(DetailResponse data) {
                // Progress is hidden before the null check, so it goes away whether or not data
                // arrived.
                dismissProgress();
                if (data != null) {
                    view.onEvaluateLoaded(data);
                } else {
                    dismissProgress();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                dismissProgress();
                // The string resource is used only when the throwable is null; otherwise the
                // throwable's own message is shown.
                String errorMessage = throwable != null ? throwable.getMessage() : context.getText(R.string.after_market_empty_description).toString();
                ToastUtils.show(context, errorMessage);
            }
        });
    }

    @SuppressLint("CheckResult")
    public void submit(StartEvaluateCommitRequest request) {
        repository.submitEvaluate(request, requestHandler, new RequestCallback<EvaluateMessageResponse>() {
            @Override
            public void onSuccess(EvaluateMessageResponse data) {
                // A null response produces no callback and no toast.
                if (data != null) {
                    view.onEvaluateSubmitted(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                String errorMessage = throwable != null ? throwable.getMessage() : context.getText(R.string.after_market_empty_description).toString();
                ToastUtils.show(context, errorMessage);
            }
        });
    }

}

/*
 * Fetches one order's evaluation through EvaluateRepository and reports the result to the
 * LoadCallback. When data comes back non-null it is passed to onLoaded; when the request fails, a
 * toast is shown instead.
 */
package com.telbevik.malltoc;

import android.content.Context;

/**
 * Loads the evaluation of one order for MineEvaluateActivity and hands it to the LoadCallback;
 * onComplete follows every load, whatever its outcome.
 */
public class MineEvaluatePresenter {
    private final Context context;
    private final LoadCallbacks.LoadCallback view;
    private final String orderId;
    private final PresenterContract.Presenter requestHandler = new PresenterContract.DefaultPresenter();
    private final EvaluateRepository repository = new EvaluateRepository();

    public MineEvaluatePresenter(Context context, LoadCallbacks.LoadCallback callback, String orderId) {
        this.context = context;
        this.view = callback;
        this.orderId = orderId;
    }

    public void load() {
        repository.loadEvaluate(new GetEvaluateRequest(orderId), requestHandler, new RequestCallback<DetailResponse>() {
            @Override
            public void onSuccess(DetailResponse data) {
                // onComplete runs before onLoaded, so the view leaves its loading state before it
                // draws the data. Null data stops after onComplete.
                view.onComplete();
                if (data != null) {
                    view.onLoaded(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.onComplete();
                // The empty-description string is used only when the throwable itself is null;
                // otherwise its message is shown.
                String errorMessage = throwable != null ? throwable.getMessage() : context.getText(R.string.after_market_empty_description).toString();
                ToastUtils.show(context, errorMessage);
            }
        });
    }
}

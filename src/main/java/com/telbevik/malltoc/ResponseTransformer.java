package com.telbevik.malltoc;

/**
 * Unwraps an ApiResponse stream into its payload and reports every result and error to the
 * presenter.
 */
public class ResponseTransformer<T> implements Transformer<ApiResponse<T>,T> {
    private PresenterContract.Presenter presenter;
    private boolean retryOnError;
    public ResponseTransformer(PresenterContract.Presenter presenter) {
        // retryOnError defaults to true.
        this(presenter,true);
    }

    public ResponseTransformer(PresenterContract.Presenter presenter, boolean retryOnError) {
        this.presenter = presenter;
        this.retryOnError = retryOnError;
    }

    @Override
    public ObservableStream<T> apply(bjx<ApiResponse<T>> upstream) {
        return upstream.a(ResponseTransformer2.createTransformer(retryOnError))
                .a(MainScheduler.getInstance())
                .a(new Consumer2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Every error goes to the presenter, which picks the state view to show.
                        presenter.showError(throwable);
                    }
                })
                .b(new Consumer2<T>() {
                    @Override
                    public void accept(T t) {
                        //success
                        presenter.showSuccess(t);
                    }
                });
    }
}

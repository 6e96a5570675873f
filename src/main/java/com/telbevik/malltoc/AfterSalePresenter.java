/*
 * Connects the after-sale screen to AfterSaleRepositoryImpl. Each request builds a RequestCallback
 * that checks the response code and forwards the result to the view. Loading detail and submitting
 * an application call the repository directly. Image upload first compresses the file on a new
 * thread and then uploads the compressed copy. detachView swaps the view for
 * EmptyAfterSaleView.EMPTY, so callbacks that arrive later reach no-op methods instead of a screen
 * that is gone.
 */
package com.telbevik.malltoc;

import java.io.File;

/**
 * 售后模块presenter层
 */
public class AfterSalePresenter implements AfterSaleContract.Presenter, AfterSaleCallback {

    /**
     * Not final because detachView replaces it with the no-op view.
     */
    private AfterSaleContract.View2 view;
    private final AfterSaleRepository repository;

    public AfterSalePresenter(AfterSaleContract.View2 view) {
        this.view = view;
        repository = new AfterSaleRepositoryImpl();
        repository.setCallback(this);
    }

    @Override
    public void detachView() {
        view = EmptyAfterSaleView.EMPTY;
    }

    @Override
    public void uploadImage(final String path, final String compressPaht) {
        new Thread() {
            @Override
            public void run() {
                // Compression must finish before uploadFile runs, because the upload reads the
                // file written at compressPaht.
                BitmapCompressor.compressImage(path, compressPaht, 1024);
                uploadFile(compressPaht);
            }
        }.start();
    }

    @Override
    public void beforeCreate(String orderId, String orderItemId) {
        RequestCallback <ApiResponse<AfterSaleDetail>> callback = new RequestCallback<ApiResponse<AfterSaleDetail>>() {
            @Override
            public void onSuccess(ApiResponse<AfterSaleDetail> response) {
                if (response != null) {
                    // Detail is shown only on code 1. Other codes are just logged.
                    if (response.getRet() == 1) {
                        view.showDetail(response.getData());
                    }
                    AppLogger.logVerbose("AfterSalePresenter", String.valueOf(response.getData()));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showError(e.getMessage());
            }
        };
        repository.beforeCreate(orderId, orderItemId, callback);
    }

    @Override
    public void submitApply(ApplyForRequest request) {
        RequestCallback <ApiResponse<CreateApplyResponse>> callback = new RequestCallback<ApiResponse<CreateApplyResponse>>() {
            @Override
            public void onSuccess(ApiResponse<CreateApplyResponse> response) {
                if (response != null) {
                    if (response.getRet() == 1) {
                        // Code 1 is success here, and getData() is dereferenced for its id, so a
                        // success reply must carry data.
                        view.onApplySuccess(response.getData().id);
                    } else {
                        // On any other code, the message shown comes from getError().
                        view.showError(response.getError().getMsg());
                        AppLogger.logDebugAll("AfterSalePresenter", "ret = " + response.getRet() + ",data =" + String.valueOf(response.getData()));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showError(e.getMessage());
            }
        };

        repository.createApply(request, callback);
    }

    private void uploadFile(String path) {
        final File file = new File(path);

        RequestCallback <ApiResponse<UploadFileResponse>> callback2 = new RequestCallback<ApiResponse<UploadFileResponse>>() {
            @Override
            public void onSuccess(ApiResponse<UploadFileResponse> response) {
                if (response != null) {
                    // Upload success is code 0, unlike the code 1 checked for detail and apply.
                    if (response.getRet() == 0) {
                        view.onUploadSuccess(response.getData());
                    } else {
                        view.onUploadFailed();
                    }
                    AppLogger.logDebugAll("AfterSalePresenter", String.valueOf(response.getData()));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors and failed upload authorization both end here, because the
                // repository forwards both to this callback's onError.
                view.onUploadFailed();
            }
        };
        repository.uploadImage(file, callback2);
    }
}

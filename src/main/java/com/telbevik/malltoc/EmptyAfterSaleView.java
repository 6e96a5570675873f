/*
 * No-op view that AfterSalePresenter installs on detach. Every method ignores its arguments, so
 * late network results are dropped silently. One shared instance, EMPTY, serves every presenter.
 */
package com.telbevik.malltoc;

/**
 * 空的View
 */
public class EmptyAfterSaleView implements AfterSaleContract.View2 {

    public static final EmptyAfterSaleView EMPTY = new EmptyAfterSaleView();

    @Override
    public void showError(String message) {

    }

    @Override
    public void showDetail(AfterSaleDetail detail) {

    }

    @Override
    public void onUploadSuccess(UploadFileResponse response) {

    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onApplySuccess(String id) {

    }
}

/*
 * Fetches one page of returns, so ReturnListPresenter depends only on this call and not on a
 * concrete model.
 */
package com.telbevik.malltoc;

public interface ReturnListSource {
    void fetchList(PageRequest pageRequest, PresenterContract.Presenter callback, RequestCallback callback2);
}

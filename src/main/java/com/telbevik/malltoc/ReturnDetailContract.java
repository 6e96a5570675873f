/*
 * Screen callbacks that the return-detail flow drives: stop the loading indicator and show the
 * fetched detail.
 */
package com.telbevik.malltoc;

public interface ReturnDetailContract {

    interface ReturnDetailView {

        void hideLoading();

        void showDetail(AfterSalesDetail detail);
    }
}

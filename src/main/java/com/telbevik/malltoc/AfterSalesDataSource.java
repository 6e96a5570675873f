/*
 * Contract for fetching after-sales progress for an order item and reporting the outcome through a
 * callback.
 */
package com.telbevik.malltoc;

public interface AfterSalesDataSource {
    void load(OrderItemKey key, PresenterContract.Presenter presenter, RequestCallback callback);
}

/*
 * Drives the after-sales progress screen. load switches the view to its loading state, asks the
 * data source for progress nodes, wraps each node in an AfterSalesProgressDelegate and passes the
 * list to the view. The loading state is cleared on both success and error. The data source is
 * always an AfterSalesLoader created in the constructor, and the view may be null, so every view
 * call is guarded.
 */
package com.telbevik.malltoc;

import java.util.ArrayList;
import java.util.List;

public class AfterSalesPresenter {

    private PresenterContract.Presenter callback;
    private AfterSalesDataSource dataSource;
    private AfterSalesView.AfterSalesProgressView view;

    public AfterSalesPresenter(AfterSalesView.AfterSalesProgressView view, PresenterContract.Presenter callback) {
        this.view = view;
        this.callback = callback;
        this.dataSource = new AfterSalesLoader();
    }

    public void load(OrderItemKey key) {
        if (view != null) {
            view.setLoading(true);
        }

        dataSource.load(key, callback, new RequestCallback<List<AfterSalesProgressNode>>() {
            @Override
            public void onSuccess(List<AfterSalesProgressNode> data) {
                // An empty result leaves the list already on screen untouched instead of showing
                // an empty one; loading is still cleared below.
                if (data.size() > 0) {
                    List<AfterSalesProgressDelegate> delegates = new ArrayList<>();
                    for (AfterSalesProgressNode item : data) {
                        delegates.add(new AfterSalesProgressDelegate(item));
                    }

                    if (view != null) {
                        view.showList(delegates);
                    }
                }

                if (view != null) {
                    view.setLoading(false);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (view != null) {
                    view.setLoading(false);
                }
            }
        });
    }
}

/*
 * Two callback interfaces: one for a list screen that exposes its loader and takes refresh and
 * load-more calls, and one that receives first-loaded, appended or empty dish lists.
 */
package com.telbevik.malltoc;

import java.util.List;

public interface DishListContract {
    interface CouponListView {
        PresenterContract.Presenter getLoader();

        void onRefresh();

        void onLoadMore();
    }

    interface CouponDataView {
        void onDataLoaded(List<DishListResponse.Dish> list);

        void onDataAppended(List<DishListResponse.Dish> list);

        void onEmpty();
    }
}

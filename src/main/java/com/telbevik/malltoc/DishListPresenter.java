/*
 * Pages through the dish list for one ssuId. onRefresh requests page 1 and onLoadMore requests the
 * next page. fetchPage sends the request on the io scheduler and delivers on the main thread
 * through a ResponseTransformer bound to the paginator. It then hands page 1 to onDataLoaded and
 * later pages to onDataAppended. The loading flag gates refresh and lastPageReached gates
 * load-more, and resetLoading clears both after every success or error.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;

import java.util.List;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.telbevik.malltoc.PresenterContract.DefaultPresenter;
import com.telbevik.malltoc.PresenterContract.ErrorInterceptor;
import com.telbevik.malltoc.PresenterContract.Presenter;
import com.telbevik.malltoc.PresenterContract.StateView;
import com.telbevik.malltoc.PresenterContract.SuccessInterceptor;
import com.telbevik.malltoc.DishListContract.CouponDataView;
import com.telbevik.malltoc.DishListContract.CouponListView;

public class DishListPresenter implements ErrorInterceptor, SuccessInterceptor, CouponListView {
    private boolean loading;
    private boolean lastPageReached;
    private CouponDataView view;
    private Presenter paginator;
    private int page;
    private DishApi dishApi;

    private String ssuId;
    /**
     * Holds the isLastPage flag of the latest response; while it is true, onLoadMore does nothing
     * until onRefresh clears it.
     */
    private boolean hasMore;

    public DishListPresenter(CouponDataView coupleView, String ssuId) {
        this.dishApi = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(DishApi.class);

        this.view = coupleView;
        this.ssuId = ssuId;
        paginator = new DefaultPresenter(this, this);
    }

    @Override
    public Presenter getLoader() {
        return paginator;
    }

    @Override
    public void onRefresh() {
        if (this.loading) {
            return;
        } else {
            loading = true;
            hasMore = false;
            page = 1;
            fetchPage(page);
        }
    }


    @Override
    public void onLoadMore() {
        if (lastPageReached || hasMore) {
            return;
        } else {
            // Set before the request so a second scroll event cannot start another load while this
            // one runs.
            lastPageReached = true;
            // page starts at 0, so a load-more before any refresh clamps to 1 and then asks for
            // page 2.
            if (page < 1) {
                page = 1;
            }
            page = page + 1;
            fetchPage(page);
        }
    }


    @SuppressLint("CheckResult")
    private void fetchPage(final int page) {
        this.dishApi.getDishList(new DishListRequest(ssuId, page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer(this.paginator))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleDishes((DishListResponse) o);
                    }

                    public void handleDishes(DishListResponse dishListResponse) {
                        // Runs before the null and empty checks, so the flags are cleared and
                        // onEmpty is called even when the response carries no dishes.
                        resetLoading();
                        if (dishListResponse != null) {
                            DishListPresenter.this.hasMore = dishListResponse.getLastPage();
                            if (dishListResponse.getDishes() != null && dishListResponse.getDishes().size() > 0) {
                                if (page == 1) {
                                    DishListPresenter.this.view.onDataLoaded(dishListResponse.getDishes());
                                } else
                                    DishListPresenter.this.view.onDataAppended(dishListResponse.getDishes());
                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        // Rolls back the page this request advanced, so the next load-more asks
                        // for it again: a failed page 3 leaves page at 2, and the following
                        // onLoadMore computes 3. The equality check leaves page alone if a refresh
                        // has already reset it to 1.
                        if (page > 1 && DishListPresenter.this.page == page) {
                            DishListPresenter.this.page = page - 1;
                        }
                        resetLoading();
                    }
                });
    }

    private void resetLoading() {
        this.loading = false;
        this.lastPageReached = false;
        this.view.onEmpty();
    }

    @Override
    public boolean intercept2(Throwable throwable, Presenter presenter, StateView stateView) {
        // Returns true for any error once page is past 1, and false on the first page.
        if (this.page > 1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean intercept(Object obj) {
        // Returns true for any result after page 1; for page 1, it returns true only when the
        // response is a DishListResponse with at least one dish.
        if (page > 1) {
            return true;
        }
        if (obj instanceof DishListResponse) {
            List<DishListResponse.Dish> dishes = ((DishListResponse) obj).getDishes();
            return dishes != null && dishes.size() > 0;
        } else {
            return false;
        }
    }
}

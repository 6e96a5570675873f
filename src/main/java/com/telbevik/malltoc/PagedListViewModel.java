/*
 * Loads a promotion summary and a paged goods list and exposes both to the UI through LiveData.
 * refresh fires two requests: one whose PromotionInfo goes to resultLiveData, and one for page 1
 * of the goods list. loadMore requests the page after lastPage. Both paged paths go through
 * pagingDelegate via ResponseTransformer and end in mergePage, which replaces or appends the list
 * and records lastPage. refreshingLiveData is a busy flag shared by both paged paths, so a paged
 * request in flight blocks further refresh and loadMore calls.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class PagedListViewModel extends ViewModel {
    /**
     * Resolved once, when the view model is built, through the ServiceLocator's network manager.
     */
    private final CouponApi          activityApi       = ServiceLocator.get(NetManagerApi.class).getService(CouponApi.class);
    private final MutableLiveData<PromotionInfo> resultLiveData   = new MutableLiveData<>();
    private final MutableLiveData<List<GoodsItem>> listLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshingLiveData = new MutableLiveData<>();

    private String keyword = "";
    private String category = "";
    private PagedResponse<GoodsItem> lastPage;

    /**
     * Built with CouponResponseFilter, whose intercept returns false for a first page with a
     * null or empty list and for input that is not a PagedResponse.
     */
    private final PresenterContract.DefaultPresenter pagingDelegate = new PresenterContract.DefaultPresenter(CouponResponseFilter.INSTANCE);

    public final MutableLiveData<PromotionInfo> getResultLiveData() {
        return resultLiveData;
    }

    public final MutableLiveData<List<GoodsItem>> getListLiveData() {
        return listLiveData;
    }

    public final MutableLiveData<Boolean> getRefreshingLiveData() {
        return refreshingLiveData;
    }

    public final void setSearchParams(String keyword, String category) {
        // Null arguments become empty strings, so requests built from these fields never see null
        // search values.
        this.keyword = keyword == null ? "" : keyword;
        this.category = category == null ? "" : category;
    }

    public final void bindView(PresenterContract.StateView view) {
        pagingDelegate.bindView(view);
    }

    @SuppressLint({"CheckResult"})
    public final void refresh() {
        // A null flag, as before the first request, counts as not busy.
        Boolean isRefresh = this.refreshingLiveData.getValue();
        if (isRefresh == null) {
            isRefresh = false;
        }
        if (isRefresh) {
            // 再刷新则不处理
            return;
        }
        // Only the paged request clears this flag; the summary request below neither sets it nor
        // waits on it.
        refreshingLiveData.setValue(true);
        // mask 2: the second argument takes its default value
        activityApi.getCartActivityDetail(new PromotionDetailParam(this.keyword, null, 1, 2, null))
                .flatMap(ResponseUnwrapper.createTransformer(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(IgnoreErrorConsumer.INSTANCE)
                .subscribe((Consumer) (new Consumer() {
                    public void accept(Object o) {
                        this.onActivityLoaded((PromotionInfo) o);
                    }

                    public final void onActivityLoaded(PromotionInfo it) {
                        getResultLiveData().postValue((PromotionInfo)it);
                    }
                }));
        // Requests page 1 of the goods list. On success mergePage replaces the whole list, and on
        // either error or success the busy flag goes back to false.
        this.activityApi.goCollectPromotion(new PromotionDetailParam(this.keyword, this.category, 1)).compose(new ResponseTransformer((PresenterContract.Presenter) this.pagingDelegate))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer() {
            public void accept(Object o) {
                this.onError((Throwable) o);
            }

            public final void onError(Throwable it) {
                getRefreshingLiveData().setValue(false);
            }
        }).subscribe((Consumer) (new Consumer() {
            public void accept(Object o) {
                this.onPage((PagedResponse) o);
            }

            public final void onPage(PagedResponse it) {
                mergePage(it);
                getRefreshingLiveData().setValue(false);
            }
        }));
    }

    @SuppressLint({"CheckResult"})
    public final void loadMore() {
        Boolean isLoading = this.refreshingLiveData.getValue();
        if (isLoading == null) {
            isLoading = false;
        }
        if (isLoading) {
            return;
        } else {
            // lastPage is null until a first page has merged, so loadMore does nothing before a
            // successful paged response, and nothing once the last page is reached.
            PagedResponse p = this.lastPage;
            if (p != null) {
                if (p.isLastPage()) {
                    return;
                } else {
                    this.refreshingLiveData.setValue(true);
                    // Asks for the page after the last merged one: with lastPage.page at 3, this
                    // requests page 4.
                    this.activityApi.goCollectPromotion(new PromotionDetailParam(this.keyword, this.category, p.page + 1))
                            .compose(new ResponseTransformer((PresenterContract.Presenter) this.pagingDelegate))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer() {
                        public void accept(Object o) {
                            this.onError((Throwable) o);
                        }

                        public final void onError(Throwable it) {
                            getRefreshingLiveData().setValue(false);
                        }
                    }).subscribe((Consumer) (new Consumer() {
                        public void accept(Object o) {
                            this.onPage((PagedResponse) o);
                        }

                        public final void onPage(PagedResponse it) {
                            mergePage(it);
                            getRefreshingLiveData().setValue(false);
                        }
                    }));
                }
            }
        }
    }

    private final void mergePage(PagedResponse<GoodsItem> page) {
        List newItems = new ArrayList<>();
        // Any page but 1 appends to the current list; page 1 starts from empty. With 20 items
        // shown and page 2 bringing 20 more, the new list holds 40; a page 1 of 10 items leaves
        // just those 10.
        if (page.page != 1) {
            List oldItems = this.listLiveData.getValue();
            if (oldItems != null) {
                List it = oldItems;
                newItems.addAll((Collection)it);
            }
        }
        List content = page.list;
        if (content != null) {
            newItems.addAll((Collection)content);
        }
        // A fresh list is posted rather than mutating the old one. postValue delivers it
        // asynchronously on the main thread, so a read of listLiveData right after this call may
        // still return the old list.
        listLiveData.postValue(newItems);
        this.lastPage = page;
    }

}

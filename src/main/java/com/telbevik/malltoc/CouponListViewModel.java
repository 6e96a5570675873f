/*
 * Loads pages of coupons for one list type and shows them as CouponItemViewModel rows in items.
 * refresh resets to page 1, clears the rows and requests. requestPage picks query parameters by
 * type, passes the response through ResponseTransformer with pagingHelper, updates paging and
 * builds the rows on the io thread, then appends them on the main thread. loadMore, run by
 * retryTrigger, requests only while hasMore is set. The interceptors given to pagingHelper read
 * page to decide how it treats first-page and later-page results.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;

import java.util.LinkedList;
import java.util.List;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableInt;
import androidx.core.content.ContextCompat;
import com.telbevik.malltoc.ui.common.mvvm.recyclerview.LoadMoreRecyclerView;

public class CouponListViewModel extends ViewModel {

    public ObservableArrayList<ItemConfig> items = new ObservableArrayList<>();
    public ObservableInt loadState = new ObservableInt(LoadMoreRecyclerView.STATE_SUCCEED);
    /**
     * Runs loadMore when the trigger fires.
     */
    public LoadMoreTrigger retryTrigger = new LoadMoreTrigger(() -> loadMore());

    private boolean hasMore = true;
    private CouponService api = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class))
            .getService(CouponService.class);
    /**
     * Holds the page the next request asks for. updatePagination advances it.
     */
    private int page = 1;
    public final MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    private int type;
    /**
     * @see PresenterContract
     */
    public final PresenterContract.Presenter pagingHelper;

    public CouponListViewModel(int state) {
        type = state;
        // On page 1, this returns true only for a CouponListResponse with a non-empty list. On any
        // later page it returns true for every result.
        pagingHelper = new PresenterContract.DefaultPresenter(new PresenterContract.SuccessInterceptor() {
            @Override
            public boolean intercept(Object o) {
                if (page > 1) {
                    return true;
                }
                if (o instanceof CouponListResponse) {
                    List<CouponData> list = ((CouponListResponse) o).getList();
                    return list != null && list.size() > 0;
                }
                return false;
            }
        }, new PresenterContract.ErrorInterceptor() {
            @Override
            public boolean intercept2(Throwable throwable, PresenterContract.Presenter presenter, PresenterContract.StateView view) {
                // Returns true only once page has moved past 1.
                return page > 1;
            }
        });
    }

    private void loadMore() {
        // When there are no more pages, no request is made and loadState goes straight to STATE_NO_MORE.
        if (hasMore) {
            loadState.set(LoadMoreRecyclerView.STATE_LOADING);
            requestPage();
        } else {
            loadState.set(LoadMoreRecyclerView.STATE_NO_MORE);
        }
    }

    public void refresh() {
        // Clearing the rows before the request makes the new first page replace the old list
        // instead of adding to it.
        refreshing.setValue(true);
        page = 1;
        items.clear();
        requestPage();
    }

    @SuppressLint("CheckResult")
    private void requestPage() {
        CouponService.CouponListParam request;
        // Type 1 and any unknown type send "0" and "1,2", type 2 sends "1" and an empty string,
        // and type 3 sends "0" and "3".
        switch (type) {
            case 1:
                request = new CouponService.CouponListParam(this.page, "0", "1,2");
                break;
            case 2:
                request = new CouponService.CouponListParam(this.page, "1", "");
                break;
            case 3:
                request = new CouponService.CouponListParam(this.page, "0", "3");
                break;
            default:
                request = new CouponService.CouponListParam(this.page, "0", "1,2");
        }
        this.api.getCouponList(request)
                .compose(new ResponseTransformer<CouponListResponse>(pagingHelper))
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> {
                    // This runs before the new rows are added, so items.size() in updatePagination
                    // counts only earlier pages.
                    updatePagination(response);
                })
                .map(response -> {
                    return convertToItems(response);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Clears the spinner when the request fails.
                        refreshing.postValue(false);
                    }
                })
                .subscribe(list -> appendItems(list));
    }

    private void updatePagination(CouponListResponse response) {
        // With 20 rows already shown, a response of size 20 and a total of 50, 40 < 50 sets page
        // to the response page + 1 and hasMore to true. Later, with 40 shown and size 10, 50 is
        // not below 50, so hasMore becomes false and page stays.
        if (response.getSize() + items.size() < response.getTotal()) {
            this.page = response.getPage() + 1;
            hasMore = true;
        } else {
            hasMore = false;
        }
    }

    /**
     * This runs on the io thread, before observeOn, so it uses postValue rather than setValue.
     * Rows are selectable only for type 1. Type 2 gets the used icon and every other type gets the
     * overdue icon.
     */
    private List convertToItems(CouponListResponse response) {
        List<CouponData> dataList = response.getList();
        List<CouponItemViewModel> result = new LinkedList<>();
        if (dataList != null) {
            for (CouponData data : dataList) {
                CouponItemViewModel item = new CouponItemViewModel();
                item.title.postValue(data.getTitle());
                item.amount.postValue(String.valueOf(data.getAmount()));
                item.rule.postValue(data.getRule());
                item.validPeriod.postValue(data.getValidPeriod());
                item.description.postValue(data.getDescription());
                item.discountType.postValue(data.getDiscountType());
                item.selectable.postValue(type == 1 ? true : false);
                item.couponId.postValue(String.valueOf(data.getId()));
                if (type == 2) {
                    item.statusIcon.postValue(ContextCompat.getDrawable(Mall2CApp.getInstance(), R.mipmap.ic_coupon_used));
                } else {
                    item.statusIcon.postValue(ContextCompat.getDrawable(Mall2CApp.getInstance(), R.mipmap.ic_coupon_overdue));
                }
                result.add(item);
            }
        }
        return result;
    }

    private void appendItems(List list) {
        // loadState returns to STATE_SUCCEED before rows are added.
        loadState.set(LoadMoreRecyclerView.STATE_SUCCEED);
        // Adding to the ObservableArrayList notifies the list's observers.
        items.addAll(list);
        refreshing.postValue(false);
    }
}

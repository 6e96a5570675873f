/*
 * Fetches a small first page of all orders, 5 entries with status "all", only to learn the order
 * tabs. The tabs are published through the success interceptor into orders. loading is true from
 * construction and turns false when the request succeeds or fails. A loadingInProgress flag drops
 * overlapping calls, and onCleared disposes any pending request.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;

import java.util.List;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class OrderPreviewViewModel extends BaseViewModel {
    public final MutableLiveData<List<OrderListPage.OrderTab>> orders = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private OrderApi orderApi = ServiceLocator.get(NetManagerApi.class).getService(OrderApi.class);
    public final PresenterContract.Presenter loader;

    public OrderPreviewViewModel() {
        loading.setValue(true);
        loader = new PresenterContract.DefaultPresenter(new PresenterContract.SuccessInterceptor() {
            @Override
            public boolean intercept(Object result) {
                if(result instanceof OrderListPage){
                    List<OrderListPage.OrderTab> tabs = ((OrderListPage) result).getTabs();
                    // Tabs are posted even when null or empty. The interceptor returns true only
                    // for a non-empty tab list.
                    orders.postValue(tabs);
                    return tabs != null && tabs.size() > 0;
                }
                return false;
            }
        });
    }


    private boolean loadingInProgress = false;
    private final CompositeDisposable disposables = new CompositeDisposable();
    @SuppressLint("CheckResult")
    public void loadOrders(){
        // A second call while a request is in flight is ignored. Both subscribe callbacks reset
        // the flag on the main thread, so the next call can proceed.
        if(loadingInProgress){
            return;
        }
        loadingInProgress = true;
        disposables.add(orderApi.listOrders(new OrderApi.OrderListRequest("all", 1, 5))
                .compose(new ResponseTransformer<>(loader))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {loading.setValue(false);loadingInProgress = false;}, t->{loading.setValue(false); loadingInProgress = false;}));

    }

    @Override
    protected void onCleared() {
        // Disposing the pending request keeps its callbacks from touching LiveData after the view
        // model is cleared.
        disposables.clear();
        super.onCleared();
    }
}

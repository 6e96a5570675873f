/*
 * Loads category page data through CategoryApi in two chained requests: the first-level list, then
 * the goods of one first-level category. The results fill a shared CategoryData and are reported
 * through CategoryCallback, with error code 1 or 2. loadGoods runs only the second request and
 * echoes the caller's id back. All three chains run on the RxJava io scheduler and deliver on the
 * Android main thread. fetchSecondLevel and loadGoods share secondLevelPresenter.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.List;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @描述: 分类数据加载器
 */
public class CategoryLoader {

    /**
     * Obtained once in the constructor from the NetManagerApi service in ServiceLocator; every
     * request in this class goes through it.
     */
    private CategoryApi categoryApi;
    /**
     * Passed to the first-level request's ResponseTransformer. It is public so CategoryRepository
     * can hand this same instance to the page.
     */
    public final PresenterContract.Presenter firstLevelPresenter = new PresenterContract.DefaultPresenter();
    /**
     * Its interceptor returns true only for a CategoryGoodsResponse whose group list is non-null
     * and non-empty. A list that is null or [], or any other response type, gives false.
     */
    public final PresenterContract.Presenter secondLevelPresenter = new PresenterContract.DefaultPresenter(new PresenterContract.SuccessInterceptor() {
        @Override
        public boolean intercept(Object response) {
            if (response instanceof CategoryGoodsResponse) {
                CategoryGoodsResponse goodsResponse = (CategoryGoodsResponse) response;
                List<CategoryGoodsResponse.CategoryGroup> categoryGroups = goodsResponse.getList();
                if (categoryGroups == null || categoryGroups.size() <= 0) {
                    return false;
                }
                return true;
            }
            return false;
        }
    });

    public CategoryLoader() {
        categoryApi = ServiceLocator.get(NetManagerApi.class).getService(CategoryApi.class);
    }

    /**
     * 加载第一类目的数据
     *
     * @param callback        加载结果回调
     * @param requestClass1Id 指定的一级分类ID，为空时取第一个分类
     */
    public void loadFirstLevel(final CategoryCallback callback, final String requestClass1Id) {
        // Each call gets its own holder, so an earlier load's results do not land in it.
        // fetchSecondLevel later adds the second-level part to this same object.
        CategoryData categoryData = new CategoryData();
        fetchFirstLevel(callback, categoryData, requestClass1Id);
    }

    /*************************************************************************************************
     * 加载的流程函数
     *************************************************************************************************/

    /**
     * 第一类目的逻辑函数
     */
    @SuppressLint("CheckResult")
    private void fetchFirstLevel(final CategoryCallback callback, final CategoryData data, final String requestClass1Id) {
        // Has no fields, so the body is an empty object.
        FirstCategoryRequest request = new FirstCategoryRequest();
        // subscribeOn moves the call to the io scheduler and observeOn moves both consumers to the
        // main thread, so callbacks may touch views. The Disposable that subscribe returns is not
        // kept, so nothing here cancels the request.
        categoryApi.getFirstCategories(request)
                .compose(new ResponseTransformer(firstLevelPresenter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // The emitted value is taken as the first-level list; the raw List is cast
                        // to the typed parameter without a check.
                        handleSuccess((List) o);
                    }

                    public void handleSuccess(List<FirstCategoryResponse> nextFirstResponseList) {
                        // A null or empty list ends as failure code 1, the same as a network
                        // error.
                        if (nextFirstResponseList != null && nextFirstResponseList.size() > 0) {
                            List<FirstCategoryItem> itemData = CategoryDataMapper.buildGoodsList(nextFirstResponseList, requestClass1Id);
                            data.setCategories(itemData);
                            // 1级的数据就回来了
                            if (TextUtils.isEmpty(requestClass1Id)) {
                                // With no requested id (null or ""), the goods request uses the
                                // first mapped row's category id. An exception here or in parseInt
                                // below reaches the error consumer under RxJava's lambda
                                // subscriber rules and gives onFailed(1, null).
                                FirstCategoryItem item = itemData.get(0);
                                fetchSecondLevel(callback, item.getCategory().getId(), data);
                            } else {
                                // The string is parsed as the goods request id: "12" requests
                                // category 12.
                                fetchSecondLevel(callback, Integer.parseInt(requestClass1Id), data);
                            }
                        } else {
                            // Code 1 passes null data, since no categories are available to show.
                            callback.onFailed(1, null);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwableException) {
                        // Request, transformer and mapping errors all end here with code 1 and
                        // null data.
                        callback.onFailed(1, null);
                    }
                });
    }

    /**
     * 第二类目的逻辑函数
     */
    @SuppressLint("CheckResult")
    private void fetchSecondLevel(final CategoryCallback callback, final int requestClass1Id, final CategoryData data) {
        // The int id is sent in the JSON body under key id.
        CategoryGoodsRequest request = new CategoryGoodsRequest(requestClass1Id);
        categoryApi.getCategoryGoods(request)
                .compose(new ResponseTransformer(secondLevelPresenter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleSuccess((CategoryGoodsResponse) o);
                    }

                    public void handleSuccess(CategoryGoodsResponse goodsResponse) {
                        // The second-level part is added to the shared data. The id reported back
                        // is the requested one, not one read from the reply.
                        if (goodsResponse != null) {
                            CategorySecondData categoryData = CategoryDataMapper.buildCategoryData(goodsResponse);
                            data.setSecondData(categoryData);
                            callback.onSuccess(data, requestClass1Id);
                        } else {
                            // Code 2 still hands over data, whose categories were set before this
                            // request, so the caller can show the first-level list without goods.
                            callback.onFailed(2, data);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwableException) {
                        // Errors also give code 2 with the partly filled data.
                        callback.onFailed(2, data);
                    }
                });
    }

    /**
     * @param requestClass1Id 一级分类ID
     * @param id              调用方传入的标识，原样回传
     * @param callback        加载结果回调
     */
    @SuppressLint("CheckResult")
    public void loadGoods(int requestClass1Id, final long id, final CategoryLoadCallback callback) {
        // Skips the first-level step and touches no CategoryData. The id is never sent; it only
        // comes back in the callback, so the caller can tell which call a reply belongs to.
        CategoryGoodsRequest request = new CategoryGoodsRequest(requestClass1Id);
        categoryApi.getCategoryGoods(request)
                .compose(new ResponseTransformer(secondLevelPresenter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleSuccess((CategoryGoodsResponse) o);
                    }

                    public void handleSuccess(CategoryGoodsResponse goodsResponse) {
                        if (goodsResponse != null) {
                            // A non-null reply maps to a fresh CategorySecondData.
                            CategorySecondData data = CategoryDataMapper.buildCategoryData(goodsResponse);
                            callback.onLoadSuccess(data, id);
                        } else {
                            callback.onLoadFailed(id);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable e) {
                        // Network, transformer and mapping errors all end in onLoadFailed with the
                        // same id.
                        callback.onLoadFailed(id);
                    }
                });
    }
}

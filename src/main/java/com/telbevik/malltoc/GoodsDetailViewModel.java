/*
 * Holds the goods detail screen's state in LiveData fields and fills them from four requests. Each
 * load method subscribes through ObservableUtil with a RequestCallback, and results are published
 * with postValue, so a value may be set from a background thread and reach observers later.
 * loadRecipes uses selectedSpec as its request body, so callers must set it first. loadRecipes and
 * loadSimilar each have a boolean guard, so a second call is ignored while their request is
 * pending; loadDetail and loadComments have no such guard.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GoodsDetailViewModel extends ViewModel {
    /**
     * Both services come from the NetManagerApi that ServiceLocator returns when the view model is
     * built; loadRecipes and loadSimilar fetch dataRepo again if it is null.
     */
    private GoodsApi detailRepo = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(GoodsApi.class);
    private CouponApi dataRepo = (CouponApi) ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(CouponApi.class);

    public final MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<GoodsDetailResponse> goodsDetail = new MutableLiveData<>();
    /**
     * goodsSkus receives the detail's share info, and comments receives the ShareData from
     * loadComments.
     */
    public final MutableLiveData<GoodsDetailResponse.ShareInfo> goodsSkus = new MutableLiveData<>();
    public final MutableLiveData<ShareData> comments = new MutableLiveData<>();
    public final MutableLiveData<PromotionForSsuParam> selectedSpec = new MutableLiveData<>();
    /**
     * similarGoods is filled with coupon list items and recipes with coupon group items.
     */
    public final MutableLiveData<List<CouponListItem>> similarGoods = new MutableLiveData<>();
    public final MutableLiveData<List<CouponGroupItem>> recipes = new MutableLiveData<>();

    /**
     * Interceptor handed to the presenter; intercept returns true for every response.
     */
    private PresenterContract.SuccessInterceptor filter = new PresenterContract.SuccessInterceptor() {
        @Override
        public boolean intercept(Object response) {
            return true;
        }
    };
    public PresenterContract.Presenter loadStrategy = new PresenterContract.DefaultPresenter(filter);
    /**
     * Composed onto the detail request only, so the other three requests do not pass through
     * loadStrategy.
     */
    private ResponseTransformer<GoodsDetailResponse> detailLoader = new ResponseTransformer(loadStrategy);
    /**
     * Each flag is set before its request starts and cleared in both onSuccess and onError, so a
     * failed request does not block later calls.
     */
    private boolean recommendLoading;
    private boolean recipeLoading;

    /**
     * A non-null response updates goodsDetail and goodsSkus. loading is posted false on success
     * and on failure, and a failure is only logged.
     */
    public void loadDetail(String ssuId) {
        ObservableUtil.subscribe(detailRepo.getCommodityDetail(new SsuIdRequest(ssuId)).compose(detailLoader),
                new RequestCallback<GoodsDetailResponse>() {
                    @Override
                    public void onSuccess(GoodsDetailResponse response) {
                        if (response != null) {
                            goodsDetail.postValue(response);
                            goodsSkus.postValue(response.getShareInfo());
                        }
                        loading.postValue(false);
                    }

                    @Override
                    public void onError(Throwable t) {
                        loading.postValue(false);
                        AppLogger.logException(t);
                    }
                });
    }

    public void loadRecipes() {
        // Returns early while a request is pending or when no spec is selected, because the spec
        // is the request body.
        if (recipeLoading || selectedSpec.getValue() == null) {
            return;
        }
        recipeLoading = true;
        if (dataRepo == null) {
            dataRepo = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(CouponApi.class);
        }
        ObservableUtil.subscribe(dataRepo.getPromotionDetail(selectedSpec.getValue()),
                new RequestCallback<ApiResponse<List<PromotionInfo>>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<PromotionInfo>> result) {
                        // Only ret == 1 with a non-empty data list is used; any other result
                        // leaves recipes at its previous value.
                        if (result != null && result.getRet() == 1) {
                            List<PromotionInfo> infos = result.getData();
                            if (infos != null && infos.size() > 0) {
                                List<CouponGroupItem> items = new ArrayList<>();
                                for (int i = 0; i < infos.size(); i++) {
                                    PromotionInfo info2 = infos.get(i);
                                    if (info2 != null && info2.getStageList() != null && info2.getStageList().size() > 0) {
                                        // Each stage of each promotion becomes one
                                        // CouponGroupItem, with flags set by index. With 3 stages,
                                        // k=0 is active and not finished, k=1 keeps the
                                        // ActivityInfo defaults, and k=2 is finished and not
                                        // active. With one stage all three checks match, and the
                                        // last check leaves it active and finished.
                                        for (int k = 0; k < info2.getStageList().size(); k++) {
                                            ActivityInfo info = new ActivityInfo();
                                            if (k == 0) {
                                                info.setActive(true);
                                                info.setFinished(false);
                                            }
                                            if (k == info2.getStageList().size() - 1) {
                                                info.setActive(false);
                                                info.setFinished(true);
                                            }
                                            if (info2.getStageList().size() == 1) {
                                                info.setActive(true);
                                                info.setFinished(true);
                                            }
                                            info.setActivityId(info2.getActivityId());
                                            info.setActivityType(info2.getActivityType());
                                            info.setActivityTimeDesc(info2.getActivityTimeDesc());
                                            // Reads selectedSpec again and falls back to null if
                                            // it was cleared after the request started.
                                            info.setActivityName(selectedSpec.getValue() != null ? selectedSpec.getValue().getSsuId() : null);
                                            items.add(new CouponGroupItem(info2.getStageList().get(k), info));
                                        }
                                    }
                                }
                                // Posted even if every promotion had an empty stage list, in which
                                // case recipes gets an empty list.
                                recipes.postValue(items);
                            }
                        }
                        recipeLoading = false;
                    }

                    @Override
                    public void onError(Throwable t) {
                        recipeLoading = false;
                    }
                });
    }

    /**
     * Posts one CouponListItem per returned coupon, each tagged with the selected ssuId or null.
     */
    public void loadSimilar(PurchaseRequest request) {
        if (recommendLoading) {
            return;
        }
        recommendLoading = true;
        if (dataRepo == null) {
            dataRepo = (CouponApi) ((NetManagerApi) ServiceLocator.get(NetManagerApi.class)).getService(CouponApi.class);
        }
        ObservableUtil.subscribe(dataRepo.getCouponList(request),
                new RequestCallback<ApiResponse<GoodsCouponListResponse>>() {
                    @Override
                    public void onSuccess(ApiResponse<GoodsCouponListResponse> result) {
                        if (result != null && result.getData() != null) {
                            List<Coupon> coupons = result.getData().getCouponList();
                            // A missing or empty coupon list leaves similarGoods unchanged.
                            if (coupons != null && coupons.size() > 0) {
                                List<CouponListItem> items = new ArrayList<>();
                                PromotionForSsuParam spec = selectedSpec.getValue();
                                for (int i = 0; i < coupons.size(); i++) {
                                    items.add(new CouponListItem(coupons.get(i), spec != null ? spec.getSsuId() : null));
                                }
                                similarGoods.postValue(items);
                            }
                        }
                        recommendLoading = false;
                    }

                    @Override
                    public void onError(Throwable t) {
                        AppLogger.logException(t);
                        recommendLoading = false;
                    }
                });
    }

    /**
     * Uses a fixed request argument. Data goes to comments. Without data, a non-empty error
     * message is passed to ViewHelper.openRoute. A failed request is only logged.
     */
    public void loadComments() {
        ObservableUtil.subscribe(detailRepo.getShareInfo(new ShareInfoRequest("1")),
                new RequestCallback<ApiResponse<ShareData>>() {
                    @Override
                    public void onSuccess(ApiResponse<ShareData> result) {
                        if (result != null && result.getData() != null) {
                            comments.postValue(result.getData());
                        } else if (result != null && result.getError() != null && !TextUtils.isEmpty(result.getError().getMsg())) {
                            ViewHelper.openRoute(result.getError().getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        AppLogger.logException(t);
                    }
                });
    }

}

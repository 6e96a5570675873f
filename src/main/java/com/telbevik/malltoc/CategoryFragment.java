/*
 * Drives the category tab: a first-level column and a second/third-level body, both filled by
 * CategoryRepository through the load callbacks. onActivityCreated builds the two holders, wires
 * retry, pull-to-refresh and address-change reloads, then requests the first-level list with any
 * class1 id already received. A CATEGORY_CLICK event selects a category, clears the body and
 * requests its goods, stamping the request with the current time in lastRequestTime. onLoadSuccess
 * binds only the reply whose stamp still matches, so a late reply for an earlier click is dropped.
 * onDestroy releases both holders and unregisters from the event bus.
 */
package com.telbevik.malltoc;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import com.telbevik.malltoc.prefs.SearchSp;

import java.util.Map;

@AnalysisPageInfo(pageId = 679, pageUrl = "http://mall.example/classify")
public class CategoryFragment extends BaseTrackedFragment implements View.OnClickListener, TabConfigProvider.TabParamsCallback, CategoryLoadCallback, CategoryEventListener, CategoryCallback {

    private RelativeLayout rootLayout;
    private FrameLayout categoryLayout;
    private FrameLayout categoryBodyLayout;
    private TextView defaultWordView;
    private LinearLayout titleLayout;
    private CategoryFirstHolder categoryAdapter;
    private CategorySecondHolder bodyAdapter;
    private CategoryRepository presenter;
    private String class1Id;
    /**
     * Stamp of the newest goods request. It is reset to the fixed value -10398L on each
     * first-level success, on a type 2 failure and on destroy, so any goods reply still pending no
     * longer matches and is ignored.
     */
    private long lastRequestTime = -10398L;
    private Mall2cExceptionViewGroup exceptionView;
    private Mall2cExceptionViewGroup exceptionViewTwo;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the superclass's view when it supplies one and inflates fragment_category only
        // otherwise.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_category, container, false);
        }

        int statusBarHeight = 0;
        // The status bar height is read only on API 21 and up; on older versions the top padding
        // stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            statusBarHeight = StatusBarHelper.getStatusBarHeight(getContext());
        }

        rootLayout = root.findViewById(R.id.container);
        rootLayout.setPadding(0, statusBarHeight, 0, 0);
        categoryLayout = root.findViewById(R.id.fl_category);
        categoryBodyLayout = root.findViewById(R.id.fl_category_body);
        defaultWordView = root.findViewById(R.id.tv_category_default_word);
        titleLayout = root.findViewById(R.id.ll_category_title_layout);

        exceptionView = root.findViewById(R.id.exception_view);
        exceptionViewTwo = root.findViewById(R.id.exception_view_two);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Runs after onCreateView has found the containers. The holders' views replace anything
        // already in those two containers.
        categoryAdapter = new CategoryFirstHolder(getContext(), categoryLayout);
        bodyAdapter = new CategorySecondHolder(getContext(), categoryBodyLayout);
        categoryLayout.removeAllViews();
        categoryBodyLayout.removeAllViews();
        categoryLayout.addView(categoryAdapter.getView());
        categoryBodyLayout.addView(bodyAdapter.getView());
        defaultWordView.setText(PrefsFactory.create(getContext(), SearchSp.class).defaultKeyword().get());
        // Registered here and removed in onDestroy through unregisterAll.
        CategoryEventBus.getInstance().register(this);
        presenter = new CategoryRepository(this);

        //重试 一级列表分类
        View.OnClickListener onclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying the first-level list passes an empty id rather than class1Id.
                presenter.loadCategories(CategoryFragment.this, "");
            }
        };
        exceptionView.getNetErrorStatus().buttonListener = onclickListener;
        exceptionView.getApiErrorStatus().buttonListener = onclickListener;

        //重试 二三级列表分类
        View.OnClickListener onclickListenerTwo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingUtils.show(getActivity());
                // Each goods request takes a new stamp before it is sent, so onLoadSuccess keeps
                // only the reply to this request.
                lastRequestTime = System.currentTimeMillis();
                presenter.loadGoods(categoryAdapter.getSelectedId(), lastRequestTime, CategoryFragment.this);
            }
        };
        exceptionViewTwo.getNetErrorStatus().buttonListener = onclickListenerTwo;
        exceptionViewTwo.getApiErrorStatus().buttonListener = onclickListenerTwo;

        //下拉刷新事件 获取二级分类
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lastRequestTime = System.currentTimeMillis();
                presenter.loadGoods(categoryAdapter.getSelectedId(), lastRequestTime, CategoryFragment.this);
            }
        });

        // Each result binds to its own exception view: first-level errors appear in exceptionView
        // and goods errors in exceptionViewTwo.
        presenter.getFirstLevelResult().bindView(exceptionView);
        presenter.getSecondLevelResult().bindView(exceptionViewTwo);
        //加载动画
        LoadingUtils.show(getActivity());
        // class1Id is set only if onParamsReady ran before this point; otherwise it is null.
        presenter.loadCategories(CategoryFragment.this, class1Id);//加载一级分类
        titleLayout.setOnClickListener(this);

        LiveDataBus.getInstance().<AddressChangeEvent>observe2(this, "0Oo0oOBo000oOBo0",
                (Observer<AddressChangeEvent>) this::onLoginEvent);
    }

    private void onLoginEvent(@Nullable AddressChangeEvent event) {
        // 收到有效事件后重新加载一级分类
        if (event != null && event.isFlag()) {
            LoadingUtils.show(getActivity());
            presenter.loadCategories(CategoryFragment.this, "");//加载一级分类
        }
    }


    /**
     * 一级分类加载完成
     *
     * @param categoryData 分类数据
     * @param code         需要选中的一级分类id
     */
    @Override
    public void onSuccess(CategoryData categoryData, int code) {
        LoadingUtils.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        lastRequestTime = -10398L;
        // Both columns are bound only when the categories and the second-level data are both
        // present. Selection then goes to the first category whose id equals code; if none
        // matches, this loop selects nothing.
        if (categoryData.getCategories() != null && categoryData.getSecondData() != null) {
            categoryAdapter.bindData(categoryData.getCategories());
            bodyAdapter.bindData(categoryData.getSecondData());
        }
        if (categoryData.getCategories() == null || categoryData.getCategories().size() <= 0) {
            return;
        }
        for (int i = 0; i < categoryData.getCategories().size(); i++) {
            if (categoryData.getCategories().get(i).getCategory() != null
                    && code == categoryData.getCategories().get(i).getCategory().getId()) {
                categoryAdapter.selectPosition(i);
                return;
            }
        }
    }

    @Override
    public void onFailed(int type, CategoryData commodityData) {
        LoadingUtils.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        switch (type) {
            case 2:
                // Only failure type 2 rebinds the category column, and it also invalidates any
                // pending goods request. Other failure types only stop the loading indicators.
                lastRequestTime = -10398L;
                categoryAdapter.bindData(commodityData.getCategories());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCategoryEvent(CategoryEvent event) {
        switch (event.getAction()) {
            case "CATEGORY_CLICK":
                LoadingUtils.show(getActivity());
                categoryAdapter.selectPosition(event.getPayload().getPosition());
                // Clears the body before the new goods arrive, so the previous category's goods
                // are not shown in the meantime.
                bodyAdapter.bindData(null);
                lastRequestTime = System.currentTimeMillis();
                presenter.loadGoods(((FirstCategoryItem) event.getPayload().getData()).getCategory().getId(), lastRequestTime, this);
                break;
            case "CATEGORY_SECOND_CLICK":
                // A second-level click only moves the body's position and makes no request.
                bodyAdapter.onPositionSelected(event.getPayload());
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadSuccess(CategorySecondData data, long sign) {
        LoadingUtils.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        // A reply whose sign differs from the newest stamp, such as one for a category clicked
        // before the current one, only dismisses the indicators.
        if (lastRequestTime == sign) {
            bodyAdapter.bindData(data);
        }
    }

    @Override
    public void onLoadFailed(long sign) {
        // Failures are not checked against the stamp; they only stop the loading indicators.
        LoadingUtils.dismiss();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onParamsReady(Map<String, String> params) {
        // 处理初始化或者再次进入的跳转
        if (params != null && params.size() > 0) {
            // On first entry presenter is still null, so the id is only stored for
            // onActivityCreated to use. On later entries the categories are reloaded with it at
            // once.
            class1Id = params.get("class1");//第一次进来
            if (null != presenter) {//再次进来
                LoadingUtils.show(getActivity());
                presenter.loadCategories(CategoryFragment.this, params.get("class1"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_category_title_layout) {
            Router.build(getActivity(), "mall2c:///search").navigate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lastRequestTime = -10398L;
        categoryAdapter.release();
        bodyAdapter.release();
        CategoryEventBus.getInstance().unregisterAll();
    }
}

/*
 * Shows the user's orders as tabs over a pager of order-list fragments, fed by an activity-scoped
 * view model. onCreate wires the back button, the tabs, the pager, its adapter and the exception
 * view, and then observes the view model. Each emitted tab list goes to selectTab together with
 * the "tabId" intent extra, and each loading value toggles a modal indicator. onStart asks for
 * orders only while the adapter has no pages, and onRestart instead asks every existing fragment
 * to refresh its own data.
 */
package com.telbevik.malltoc.ui.order;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.AnalysisParams;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.OrderListFragment;
import com.telbevik.malltoc.OrderListPage;
import com.telbevik.malltoc.OrderPagerAdapter;
import com.telbevik.malltoc.OrderPreviewViewModel;
import com.telbevik.malltoc.R;
import androidx.lifecycle.ViewModelProviders;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import com.telbevik.malltoc.component.tablayout.GlueTabLayout;

import java.util.List;

@AnalysisPageInfo(pageId = 691, pageUrl = "http://shop.example/order_list")
public class OrderListsActivity extends DoubleBackExitActivity {

    private ViewPager viewPager;

    private GlueTabLayout tabLayout;

    private OrderPagerAdapter pagerAdapter;

    private OrderPreviewViewModel viewModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_lists);

        // ViewModelProviders.of(this) keeps the view model across configuration changes, so after
        // a rotation it may already hold orders and loading values.
        viewModel = ViewModelProviders.of(this).get(
        OrderPreviewViewModel.class);

        initStateViews();

        // The pager and tabs must exist before the observers below are registered, because a
        // retained view model can deliver its current value at once and selectTab uses
        // pagerAdapter and tabLayout.
        initTabsAndPager();

        // The extra is read once and captured, so every later orders emission, including a retry
        // or reload, moves the pager back to that tab when the tab is present.
        final String tabId = getIntent().getStringExtra("tabId");
        viewModel.orders.observe(this, (orders)-> {
            selectTab(tabId, orders);
        });

        viewModel.loading.observe(this, (loading)->{
            setLoading(loading);
        });
    }


    /**
     * Hands the tabs to the adapter, sets the tab mode by count (more than five tabs are scrollable,
     * otherwise fixed), then moves the pager to the first tab whose id equals tabId. If no id
     * matches, the pager keeps its current page.
     */
    private void selectTab(String tabId, List<OrderListPage.OrderTab> tabs) {
        pagerAdapter.setTabs(tabs);
        if (tabs != null && tabs.size() > 5) {
            tabLayout.setTabMode(GlueTabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(GlueTabLayout.MODE_FIXED);
        }

        if (tabs != null) {
            for (OrderListPage.OrderTab tab : tabs) {
                if (tab.getTabId().equals(tabId)) {
                    viewPager.setCurrentItem(tabs.indexOf(tab), false);
                    break;
                }
            }
        }
    }

    /**
     * A null value changes nothing, so the dialog keeps whatever state it had until a real true or
     * false arrives.
     */
    private void setLoading(Boolean isLoading) {
        if (isLoading != null) {
            if (isLoading) {
                LoadingUtils.show(this);
            } else {
                LoadingUtils.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is true on the first start, and again after a load that left the adapter with zero
        // pages, so tabs that are already loaded are not fetched again on return.
        if (this.pagerAdapter.getCount() == 0) {
            this.viewModel.loadOrders();
        }
    }

    //******************************************************************************************
    //* 初始化
    //******************************************************************************************

    private void onBackClick(View view) {
        finish();
    }

    private void initStateViews() {
        findViewById(R.id.tv_back).setOnClickListener((v)->{
            onBackClick(v);
        });
    }

    private void initTabsAndPager() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        // The page fragments are owned by this activity's fragment manager.
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        // Up to five pages on each side of the current one stay alive, so with six tabs or fewer
        // every fragment is kept. With eight tabs and the first one selected, tabs seven and eight
        // can be destroyed and recreated.
        viewPager.setOffscreenPageLimit(5);

        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new GlueTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(GlueTabLayout.Tab tab) {
                // The tab position indexes the view model's current list. The size check skips the
                // analytics event when the list is missing or shorter than the position, for
                // example position 3 with only 3 tabs.
                List<OrderListPage.OrderTab> orderTabs = viewModel.orders.getValue();
                int position = tab.getPosition();
                if (orderTabs != null && orderTabs.size() > position) {
                    OrderListPage.OrderTab orderTab = orderTabs.get(position);
                    if (orderTab != null) {
                        Analytics.view(tabLayout)
                                .setTag("在全部订单点击点击各个状态的订单")
                                .setParams(new AnalysisParams()
                                .put("order_status", orderTab.getTabId()))
                                .send();
                    }
                }
            }

            @Override
            public void onTabUnselected(GlueTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(GlueTabLayout.Tab tab) {

            }
        });

        final Mall2cExceptionViewGroup exceptionView = findViewById(R.id.exceptionVG);

        // One listener serves both error states, and each retry issues the same loadOrders call
        // that onStart uses.
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.loadOrders();
            }
        };

        exceptionView.getApiErrorStatus().buttonListener = retryListener;
        exceptionView.getNetErrorStatus().buttonListener = retryListener;
        exceptionView.getEmptyStatus().title = "数据为空";

        viewModel.loader.bindView(exceptionView);
    }


    /**
     * 重新回到页面时，刷新各个订单列表的数据
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Adapter slots without a created fragment hold null and are skipped. Each refresh goes to
        // an existing fragment, and the tab list itself is not reloaded.
        for (int i = 0; i < pagerAdapter.getFragments().size(); i++) {
            OrderListFragment fragment = pagerAdapter.getFragments().get(i);
            if (fragment != null) {
                fragment.refreshData();
            }

        }
    }
}

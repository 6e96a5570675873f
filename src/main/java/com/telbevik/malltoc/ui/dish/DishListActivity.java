/*
 * Shows a pull-to-refresh, scrolling list of dishes for the dish id passed in the launching
 * intent, with loading and paging handed to DishListPresenter. onCreate reads the intent extras,
 * wires the RecyclerView and swipe layout, builds the presenter and starts the first refresh. The
 * presenter then reports back through onEmpty, onDataLoaded and onDataAppended. A refresh replaces
 * the list, a later page is added after it, and every dish row carries the same intent
 * description.
 */
package com.telbevik.malltoc.ui.dish;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.DishListContract;
import com.telbevik.malltoc.DishItem;
import com.telbevik.malltoc.DishListPresenter;
import com.telbevik.malltoc.DishListResponse;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ViewHelper;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;

import java.util.List;

public class DishListActivity extends DoubleBackExitActivity implements DishListContract.CouponDataView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private final ItemAdapter<AdapterItem> adapter = new ItemAdapter<>(null);
    private DishListContract.CouponListView presenter;
    private String dishId;
    private String description;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dish_list);
        if (getIntent() != null) {
            dishId = getIntent().getStringExtra("id");
            description = getIntent().getStringExtra("desc");
        }
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        findViewById(R.id.tv_back).setOnClickListener(this::onBackClicked);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ViewHelper.setRefreshColors(refreshLayout);
        // Built only after the extras are read, so the presenter gets the dish id, which is null
        // when the intent carried no "id" extra.
        presenter = new DishListPresenter(this, dishId);

        refreshLayout.setOnRefreshListener(this::refreshDishes);
        // setRefreshing does not call the refresh listener, so the spinner is shown here by hand
        // and the first load is started on the next line; onEmpty is the callback in this class
        // that turns the spinner off.
        refreshLayout.setRefreshing(true);
        presenter.onRefresh();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the last item is visible
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    presenter.onLoadMore();
                }
            }
        });

        Mall2cExceptionViewGroup exceptionView = findViewById(R.id.exceptionView);
        // Both the network-error and API-error buttons restart with a fresh refresh rather than
        // resuming paging.
        View.OnClickListener retryClick = view -> presenter.onRefresh();
        exceptionView.getNetErrorStatus().buttonListener = retryClick;
        exceptionView.getApiErrorStatus().buttonListener = retryClick;
        presenter.getLoader().bindView(exceptionView);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void refreshDishes() {
        presenter.onRefresh();
    }

    @Override
    public void onEmpty() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataLoaded(List<DishListResponse.Dish> data) {
        // Clearing first makes refreshed data replace the rows instead of being added after them.
        adapter.clear();
        addDishItems(data);
    }

    @Override
    public void onDataAppended(List<DishListResponse.Dish> data) {
        addDishItems(data);
    }

    public void addDishItems(List<DishListResponse.Dish> data) {
        // Each dish is wrapped with the same intent description, and the single
        // notifyDataSetChanged after the loop redraws all added rows at once.
        for (int i = 0; i < data.size(); i++) {
            DishListResponse.Dish dish = data.get(i);
            DishItem couponItem = new DishItem(dish, description);
            adapter.addItem(couponItem);
        }
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows one first-level category's content: a horizontal strip of top entries above a vertical
 * goods list with a floating header. As the list scrolls, StickyHeaderDecoration calls
 * onHeaderSelected and onHeaderReset. The header container calls onSecondSelected, and taps on
 * bottom rows arrive in onItemClick. onPositionSelected links a top entry to the list by jumping
 * to the entry's count. release detaches both adapters.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.ui.category.view.CategorySecondHeadContainer;

import java.util.List;

public class CategorySecondHolder extends CategoryHolder<CategorySecondData> implements View.OnClickListener,
        ItemClickListener<SecondCategoryItem>, CategoryHeaderCallback, CategorySecondHeadContainer.DataCallback {

    private RecyclerView topRecycler;
    private CategoryThirdAdapter topAdapter;
    private RelativeLayout bottomRoot;
    private RecyclerView bottomRecycler;
    private TextView titleView;
    private CategorySecondHeadContainer headContainer;
    private CategoryStockAdapter bottomAdapter;

    public CategorySecondHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        // Inflated without attaching; the caller places the view.
        View view = LayoutInflater.from(context).inflate(R.layout.holder_category_view_second, parent, false);
        bottomRoot = view.findViewById(R.id.rl_second_bottom_root_layout);
        topRecycler = view.findViewById(R.id.rcy_category_second_top);
        LinearLayoutManager topLayoutManager = new LinearLayoutManager(context);
        topLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        topRecycler.setLayoutManager(topLayoutManager);
        topAdapter = new CategoryThirdAdapter(context);
        topRecycler.setAdapter(topAdapter);
        // The bottom section stays hidden until bindData receives at least one bottom item.
        bottomRoot.setVisibility(View.GONE);
        bottomRecycler = view.findViewById(R.id.rv_second_bottom);
        headContainer = view.findViewById(R.id.csc_nxtb);
        titleView = view.findViewById(R.id.tv_category_xf_left);
        // 初始化
        bottomRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The decoration reports to this holder through onHeaderSelected and onHeaderReset, which
        // show and hide headContainer.
        StickyHeaderDecoration headerDecoration = new StickyHeaderDecoration(headContainer, 2);
        headerDecoration.setListener(this);
        bottomRecycler.addItemDecoration(headerDecoration);
        // Starts with no items; bindData supplies them.
        bottomAdapter = new CategoryStockAdapter(null);
        bottomRecycler.setAdapter(bottomAdapter);
        // Lets the header container call back through onSecondSelected.
        headContainer.setDataCallback(this);
        bottomAdapter.setOnItemClickListener(this);
        headContainer.setOnClickListener(this);
        return view;
    }

    @Override
    public void bindData(CategorySecondData itemList) {
        // A null argument leaves whatever was bound before on screen.
        if (itemList == null) {
            return;
        }
        // On every non-null bind the top strip is replaced and scrolled back to its start.
        topAdapter.setItems(itemList.getTopCategories());
        topRecycler.scrollToPosition(0);
        List<SecondCategoryItem> items = itemList.getBottomCategories();
        // With null or empty bottom items, the section is hidden and the adapter keeps its
        // previous items. Otherwise the new items are shown from the first row.
        if (items == null || items.size() < 1) {
            bottomRoot.setVisibility(View.GONE);
        } else {
            bottomRoot.setVisibility(View.VISIBLE);
            // 底部
            bottomAdapter.setItems(itemList.getBottomCategories());
            bottomRecycler.scrollToPosition(0);
        }
    }

    @Override
    public void onHeaderSelected(int position) {
        // The container is updated before it becomes visible, so it appears with the new content.
        headContainer.update(position);
        headContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHeaderReset() {
        headContainer.reset();
        headContainer.setVisibility(View.GONE);
    }

    @Override
    public void onSecondSelected(int secondFirstPosition) {
        // secondFirstPosition indexes the bottom adapter's items. The row's name becomes the
        // floating title, and the same value goes to the top strip's selectById.
        SecondCategoryItem item = bottomAdapter.getItems().get(secondFirstPosition);
        titleView.setText(item.getName());
        topAdapter.selectById(secondFirstPosition);
    }

    @Override
    public void onItemClick(View itemView, SecondCategoryItem item, int position) {
        // Types other than 1 and 3 do nothing, and neither does a type 3 row without goods (the
        // adapter binds such rows as they are).
        switch (item.getType()) {
            case 1: {
                CategoryBanner banner = item.getBanner();
                // Logs the banner's jump URL; banner rows do not navigate here.
                AppLogger.logInfo(banner.getJumpUrl());
            }
            break;

            case 3: {
                if (item.getGoods() == null) {
                    break;
                }
                // The goods id goes out as a string, both as the analytics product_id and as the
                // id extra of the goods detail route.
                String id = String.valueOf(item.getGoods().getId());
                int status = item.getGoods().getStatus();

                Analytics.view(itemView).setTag("在分类点击product点击跳转详情").setParams(new AnalysisParams()
                        .put("product_id", id)
                        .put("status", status))
                        .send();
                // Navigation runs after the analytics event has been sent.
                Router.build(context, "mall2c:///GOODS_DETAIL").withString("id", id).navigate();
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * positionData's data must be a SecondTopCategoryItem, or the cast fails. The strip marks and
     * centers the entry, and the entry's count is the bottom row to jump to: a count of 7 scrolls
     * the list to adapter position 7.
     */
    public void onPositionSelected(PositionData positionData) {
        topAdapter.selectItem(positionData.getPosition());
        CategoryViewUtils.scrollToCenter(topRecycler, positionData.getPosition());
        SecondTopCategoryItem item = (SecondTopCategoryItem) positionData.getData();
        bottomRecycler.scrollToPosition(item.getCount());
    }

    /**
     * Called when the page goes away: detaches both adapters so the lists let go of their rows.
     */
    public void release() {
        topRecycler.setAdapter(null);
        bottomRecycler.setAdapter(null);
    }
}

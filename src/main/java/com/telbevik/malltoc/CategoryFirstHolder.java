/*
 * Holds the vertical first-level category list. bindData replaces its rows, selectPosition marks
 * one row and scrolls to it, and getSelectedId reads the marked row's category id back.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 一级分类
 */
public class CategoryFirstHolder extends CategoryHolder<List<FirstCategoryItem>> {

    private CategoryFirstAdapter adapter;
    private RecyclerView recyclerView;

    public CategoryFirstHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_category_view_first, parent, false);
        recyclerView = view.findViewById(R.id.ry_category_view);
        // Must stay a LinearLayoutManager, because scrollToTop casts to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CategoryFirstAdapter(context);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void bindData(List<FirstCategoryItem> itemList) {
        adapter.setItems(itemList);
    }

    public void selectPosition(int position) {
        adapter.selectItem(position);
        // The row is marked first; the scroll then waits 50 ms for layout before it measures.
        CategoryViewUtils.scrollToTop(recyclerView, position);
    }

    public int getSelectedId() {
        // Returns the first selected row's category id. If no row is selected, or that row has no
        // category, the result is -1.
        for (FirstCategoryItem itemData : adapter.getItems()) {
            if (itemData.isSelected()) {
                FirstCategoryResponse category = itemData.getCategory();
                return category != null ? category.getId() : -1;
            }
        }
        return -1;
    }

    /**
     * Called when the page goes away: detaches the adapter so the list lets go of its rows.
     */
    public void release() {
        recyclerView.setAdapter(null);
    }
}

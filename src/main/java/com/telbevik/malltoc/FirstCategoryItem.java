/*
 * Row wrapper that pairs a first-level category with its selection state.
 */
package com.telbevik.malltoc;

/**
 * 一级分类数据包装类
 */
public class FirstCategoryItem {

    // 是否处于选中状态
    private boolean selected;
    // 分类内容
    private FirstCategoryResponse category;
    private int position;

    /**
     * Drives the row style and getSelectedId; tapping a selected row posts no event.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Must be non-null when the row is bound; the name shown comes from it.
     */
    public FirstCategoryResponse getCategory() {
        return category;
    }

    public void setCategory(FirstCategoryResponse category) {
        this.category = category;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

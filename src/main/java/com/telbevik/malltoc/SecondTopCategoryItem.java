/*
 * One entry of the horizontal top strip under a first-level category.
 */
package com.telbevik.malltoc;

public class SecondTopCategoryItem {
    // 是否在点击状态中
    private boolean selected;

    // 类型的ID信息
    private int id;
    /**
     * Reported as class2_id when the entry is tapped.
     */
    private int parentId;
    /**
     * Text shown on the entry's row.
     */
    private String name;
    /**
     * Adapter position in the bottom goods list that CategorySecondHolder.onPositionSelected jumps
     * to; a count of 7 scrolls the list to row 7.
     */
    private int count;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

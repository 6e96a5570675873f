package com.telbevik.malltoc;

public interface ItemBinder {
    /**
     * BoundItem lets a bound view report its data and selection.
     */
    void setData(aj data);

    public interface BoundItem {
        void bindItem(al item, int n);

        boolean isSelected();

        al getItemData();
    }
}

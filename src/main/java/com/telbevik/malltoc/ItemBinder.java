/*
 * Pairs a menu-data setter with BoundItem, which binds one menu item together with an int and
 * reports that item and whether it is selected.
 */
package com.telbevik.malltoc;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public interface ItemBinder {
    void setData(MenuBuilder data);

    public interface BoundItem {
        void bindItem(MenuItemImpl item, int n);

        boolean isSelected();

        MenuItemImpl getItemData();
    }
}

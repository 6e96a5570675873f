/*
 * List adapter over an androidx MenuBuilder that shows either its non-action items or its visible
 * items, depending on useAllItems, and hides the menu's expanded item from the rows.
 * updateSelectedIndex records where that item sits, and getCount and getItem both shift around
 * that index. The index must therefore be refreshed whenever the menu's items change;
 * notifyDataSetChanged does this before it notifies observers.
 */
package com.telbevik.malltoc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.MenuItemImpl;

public class MenuAdapter extends BaseAdapter {

    MenuBuilder menu;

    /**
     * Position of the expanded item within getNonActionItems, or -1 when there is none.
     */
    private int selectedIndex = -1;

    private final boolean useAllItems;
    private final LayoutInflater inflater;

    private final int itemLayoutRes;

    private boolean forceShowIcon;

    public MenuAdapter(MenuBuilder menu, LayoutInflater inflater, boolean useAllItems,
                       int itemLayoutRes) {
        this.useAllItems = useAllItems;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayoutRes = itemLayoutRes;
        updateSelectedIndex();
    }

    public void setForceShowIcon(boolean forceShow) {
        forceShowIcon = forceShow;
    }

    @Override
    public int getCount() {
        ArrayList<MenuItemImpl> items = useAllItems
                ? menu.getNonActionItems()
                : menu.getVisibleItems();
        // When an item is hidden, one fewer row is reported; e.g. 5 items with one expanded give 4
        // rows.
        if (selectedIndex < 0) {
            return items.size();
        } else {
            //屏蔽checked选项
            return items.size() - 1;
        }
    }

    public MenuBuilder getMenu() {
        return menu;
    }

    @Override
    public MenuItemImpl getItem(int position) {
        ArrayList<MenuItemImpl> items = useAllItems
                ? menu.getNonActionItems()
                : menu.getVisibleItems();
        // Positions at or past the hidden index move up by one to skip it; e.g. with selectedIndex
        // 2, positions 0, 1, 2 and 3 map to items 0, 1, 3 and 4.
        if (selectedIndex >= 0 && position >= selectedIndex) {
            position++;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is passed in for reuse, and the casts below require
        // the layout's root to be a ListMenuItemView.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutRes, parent, false);
        }

        // A group divider is enabled only when the row's group differs from the row above; the
        // first row compares with itself, so it never gets one.
        int currGroupId = getItem(position).getGroupId();
        int previousGroupId = position - 1 >= 0
                ? getItem(position - 1).getGroupId()
                : currGroupId;
        ((ListMenuItemView) convertView).setGroupDividerEnabled(menu.isGroupDividerEnabled()
                && currGroupId != previousGroupId);

        MenuView.ItemView itemView = (MenuView.ItemView) convertView;
        if (forceShowIcon) {
            ((ListMenuItemView) convertView).setForceShowIcon(true);
        }
        itemView.initialize(getItem(position), 0);
        return convertView;
    }

    /**
     * Forces the selected index to update. Call this if the array of menu items has changed.
     */
    void updateSelectedIndex() {
        // Searches the non-action items by identity for the expanded item; if there is no expanded
        // item or it is not in that list, the index resets to -1.
        final MenuItemImpl checkedItem = menu.getExpandedItem();
        if (checkedItem != null) {
            final ArrayList<MenuItemImpl> items = menu.getNonActionItems();
            final int count = items.size();
            for (int i = 0; i < count; i++) {
                final MenuItemImpl item = items.get(i);
                if (item == checkedItem) {
                    selectedIndex = i;
                    return;
                }
            }
        }
        selectedIndex = -1;
    }

    @Override
    public void notifyDataSetChanged() {
        updateSelectedIndex();
        super.notifyDataSetChanged();
    }
}

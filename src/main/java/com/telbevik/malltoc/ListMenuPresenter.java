/*
 * Shows a MenuBuilder as a list: getMenuView inflates one ExpandedMenuView backed by MenuAdapter.
 * A tap goes from onItemClick through getItemAt to MenuBuilder.performItemAction. initForMenu must
 * run before getMenuView or getAdapter, because the adapter reads the menu as soon as it is
 * constructed. The adapter leaves out itemOffset leading items and the menu's expanded item.
 * Action views, ids and saved state are not handled; those overrides return false, 0 or null.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ExpandedMenuView;

import java.util.ArrayList;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;

/**
 * Menu presenter that shows the menu items as a list inside an ExpandedMenuView.
 */
public class ListMenuPresenter implements AdapterView.OnItemClickListener, MenuPresenter {
    /**
     * The inflater is built from this context. With the Context constructor and no theme,
     * initForMenu swaps in the menu's context but keeps the inflater already made.
     */
    Context themeContext;
    /**
     * Menu Style ResourceId
     */
    int themeRes;
    /**
     * Item ResourceId
     */
    int itemLayoutRes;

    LayoutInflater inflater;
    MenuBuilder menu;
    ExpandedMenuView menuView;
    /**
     * Number of leading visible items the adapter skips; adapter position 0 maps to visible index
     * itemOffset.
     */
    int itemOffset;
    MenuAdapter adapter;
    private Callback callback;

    public ListMenuPresenter(int menuLayoutRes, int themeResId) {
        itemLayoutRes = menuLayoutRes;
        themeRes = themeResId;
    }

    public ListMenuPresenter(Context context, int itemLayoutId) {
        this(itemLayoutId, 0);
        themeContext = context;
        inflater = LayoutInflater.from(themeContext);
    }

    /**
     * With a non-zero themeRes, each call rebuilds the inflater from a themed wrapper; otherwise
     * an existing inflater is kept. If themeRes is 0 and no Context was given, neither branch runs
     * and the inflater stays unset, yet getMenuView and getView need it.
     */
    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        if (themeRes != 0) {
            //使用themeRes
            themeContext = new ContextThemeWrapper(context, themeRes);
            inflater = LayoutInflater.from(themeContext);
        } else if (themeContext != null) {
            themeContext = context;
            if (inflater == null) {
                inflater = LayoutInflater.from(themeContext);
            }
        }
        this.menu = menu;
        // Refreshes an existing adapter so its hidden-item index follows the new menu.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates only once; later calls return the same view whatever root is passed.
     */
    public MenuView getMenuView(ViewGroup root) {
        if (menuView == null) {
            menuView = (ExpandedMenuView) inflater.inflate(R.layout.abc_expanded_menu_layout, root, false);
            if (adapter == null) {
                adapter = new MenuAdapter();
            }
            menuView.setAdapter(adapter);
            menuView.setOnItemClickListener(this);
        }
        return menuView;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public void setCallback(Callback cb) {
        this.callback = cb;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // Returning false for an empty submenu tells the menu system the selection was not
        // handled, and no popup or callback runs.
        if (!subMenu.hasVisibleItems()) {
            return false;
        }
        new SubMenuPopupHelper(subMenu).show(null);

        if (callback != null) {
            callback.onOpenSubMenu(subMenu);
        }
        return true;
    }

    @Override
    public void updateMenuView(boolean isClose) {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAt translates the list position, so the offset and the hidden expanded item are
        // accounted for before the action runs.
        menu.performItemAction(adapter.getItemAt(position), this, 0);
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    public ListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MenuAdapter();
        }
        return adapter;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }

    /**
     * Adapter over the menu's visible items that leaves out the first itemOffset items and the
     * item at checkedIndex, which is the menu's expanded item.
     */
    class MenuAdapter extends BaseAdapter {
        private int checkedIndex = -1;

        @Override
        public Object getItem(int pos) {
            return getItemAt(pos);
        }

        public MenuAdapter() {
            updateCheckedIndex();
        }

        /**
         * Example: 5 visible items, itemOffset 0 and the expanded item at index 2 give a count of
         * 4.
         */
        @Override
        public int getCount() {
            int count = menu.getVisibleItems().size() - itemOffset;
            if (checkedIndex < 0) {
                return count;
            }
            return count - 1; // Remove one for the hidden item
        }

        /**
         * checkedIndex indexes the full visible list, so it is compared after adding itemOffset.
         * With the expanded item at 2, position 2 returns item 3 and position 1 returns item 1.
         */
        public MenuItemImpl getItemAt(int position) {
            ArrayList<MenuItemImpl> items = menu.getVisibleItems();
            position += itemOffset;
            if (checkedIndex >= 0 && position >= checkedIndex) {
                position++;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Since a menu item's ID is optional, we'll use the position as an
            // ID for the item in the AdapterView
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The item layout's root view must implement MenuView.ItemView, because it is cast to
            // that type below.
            if (convertView == null) {
                convertView = inflater.inflate(itemLayoutRes, parent, false);
            }

            MenuView.ItemView itemBinder = (MenuView.ItemView) convertView;
            itemBinder.initialize(getItemAt(position), 0);

            return convertView;
        }

        /**
         * Searches the visible items by identity for the expanded item. The index is -1 when no
         * item is expanded or the expanded item is not visible.
         */
        void updateCheckedIndex() {
            final MenuItemImpl expandedItem = menu.getExpandedItem();
            if (expandedItem != null) {
                final ArrayList<MenuItemImpl> items = menu.getVisibleItems();
                final int count = items.size();
                for (int i = 0; i < count; i++) {
                    MenuItemImpl item = items.get(i);
                    if (item == expandedItem) {
                        checkedIndex = i;
                        return;
                    }
                }
            }
            checkedIndex = -1;
        }

        /**
         * Recomputes the hidden index first so getCount and getItemAt agree with the menu before
         * views rebind.
         */
        @Override
        public void notifyDataSetChanged() {
            updateCheckedIndex();
            super.notifyDataSetChanged();
        }
    }
}

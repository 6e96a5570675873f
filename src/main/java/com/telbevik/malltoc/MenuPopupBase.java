/*
 * Provides shared behaviour for popup menus that show a MenuBuilder in a list: handling item
 * clicks, measuring content width and detecting icons, while subclasses supply the anchor,
 * gravity, offsets, title and dismiss handling. A click unwraps the list adapter, looks up the
 * MenuItem at the clicked position and asks the adapter's menu to perform it with this object as
 * presenter. Action views are never expanded or collapsed here, and initForMenu does nothing.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.ShowableListMenu;

abstract class MenuPopupBase implements AdapterView.OnItemClickListener, MenuPresenter, ShowableListMenu {
    /**
     * Only stored and returned here; nothing in this class reads it for layout.
     */
    private Rect epicenterBounds;

    /**
     * Subclasses may override this, and the result picks the flag that onItemClick passes to
     * performItemAction.
     */
    protected boolean isStartAligned() {
        return true;
    }

    public abstract void setAnchorView(View anchorView);

    public abstract void addMenu(MenuBuilder menu);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int offset);

    public abstract void setVerticalOffset(int offset);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
    }

    public void setEpicenterBounds(Rect bounds) {
        this.epicenterBounds = bounds;
    }

    public Rect getEpicenterBounds() {
        return this.epicenterBounds;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the outer adapter, so positions that count header views still map to
        // the right MenuItem, while the menu comes from the wrapped MenuAdapter.
        ListAdapter outerAdapter = (ListAdapter) parent.getAdapter();
        MenuAdapter adapter = unwrapAdapter(outerAdapter);
        MenuItem item = (MenuItem) outerAdapter.getItem(position);
        // Passes 0 when the popup is start aligned and 4 otherwise.
        adapter.menu.performItemAction(item, this, this.isStartAligned() ? 0 : 4);
    }

    /**
     * Returns the widest natural width among the adapter's item views, capped at maxAllowedWidth.
     * A view is reused as convertView only while consecutive items share a view type; when the
     * type changes the old view is dropped, so the adapter never gets a view of the wrong type.
     * With widths 120 then 300 and a cap of 250, the loop returns 250 at the second item without
     * measuring the rest. An empty adapter returns 0.
     */
    protected static int measureContentWidth(ListAdapter adapter, ViewGroup parent,
                                             Context context, int maxAllowedWidth) {
        // UNSPECIFIED lets items report their natural size.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        View itemView = null;
        int viewType = 0;
        int maxWidth = 0;

        for (int i = 0; i < count; ++i) {
            int positionType = adapter.getItemViewType(i);
            if (positionType != viewType) {
                viewType = positionType;
                itemView = null;
            }

            // getView needs a parent for layout params, so a throwaway FrameLayout is created once
            // when none is given.
            if (parent == null) {
                parent = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            int itemWidth = itemView.getMeasuredWidth();
            if (itemWidth >= maxAllowedWidth) {
                return maxAllowedWidth;
            }

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        return maxWidth;
    }

    /**
     * Callers must pass either a MenuAdapter or a HeaderViewListAdapter that wraps one; any other
     * adapter fails the cast.
     */
    protected static MenuAdapter unwrapAdapter(ListAdapter adapter) {
        return adapter instanceof HeaderViewListAdapter ? (MenuAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter() : (MenuAdapter) adapter;
    }

    /**
     * Returns true at the first item that is both visible and has an icon; hidden items with icons
     * do not count.
     */
    protected static boolean hasVisibleIcons(MenuBuilder menu) {
        int count = menu.size();

        for (int i = 0; i < count; ++i) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }

        return false;
    }
}

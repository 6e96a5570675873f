/*
 * Static factories that return platform Menu, SubMenu and MenuItem objects for support-library
 * menu data; menus and menu items use the appcompat ICS wrappers.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportMenu;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public final class MenuWrappers {

    /**
     * Every call builds a new wrapper and nothing is cached, so two calls on the same menu give
     * distinct objects.
     */
    public static Menu createMenu(Context context,
                                  SupportMenu menuData) {
        return new MenuWrapperICS(context, menuData);
    }

    public static SubMenu createSubMenu(Context context,
                                        SupportSubMenu menuData) {
        return new ax(context, menuData);
    }

    public static MenuItem createMenuItem(Context context,
                                          SupportMenuItem menuItemData) {
        return (Build.VERSION.SDK_INT >= 16
                ? new MenuItemWrapperICS(context, menuItemData)
                : new MenuItemWrapperICS(context, menuItemData));
    }


}

/*
 * Presents a SupportSubMenu through the platform SubMenu interface by extending MenuWrapperICS.
 * Each header and icon call is passed to the object returned by b(), and the setters return this
 * wrapper for chaining.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportSubMenu;

class ax extends MenuWrapperICS implements SubMenu {
    ax(Context context, SupportSubMenu object) {
        super(context, object);
    }

    /**
     * Casts the inherited field b; every method below assumes it holds the SupportSubMenu given to
     * the constructor.
     */
    public SupportSubMenu b() {
        return (SupportSubMenu)b;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        this.b().setHeaderTitle(titleRes);
        // Returns the wrapper rather than the wrapped submenu, so chained calls stay on the
        // wrapper.
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        this.b().setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        this.b().setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        this.b().setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        this.b().setHeaderView(view);
        return this;
    }

    @Override
    public void clearHeader() {
        // Forwards the clear; nothing is returned.
        this.b().clearHeader();
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        this.b().setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        this.b().setIcon(icon);
        return this;
    }

    @Override
    public MenuItem getItem() {
        // Passes the wrapped submenu's item through the inherited a before returning it.
        return this.a(this.b().getItem());
    }
}

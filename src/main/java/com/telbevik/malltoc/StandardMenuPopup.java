/*
 * A single-level popup menu anchored to a view, built on MenuPopupWindow and registered as a
 * presenter of its MenuBuilder. The constructor builds the item adapter and popup. show() goes
 * through tryShow, which hooks listeners, measures the content width once and opens the window. A
 * global layout listener and an anchor attach listener keep the popup tied to its anchor.
 * onDismiss marks the instance dismissed, closes the menu and removes those listeners, after which
 * tryShow refuses to show again, so each instance shows at most once. Submenus open in a new
 * MenuPopupHelper at this popup's offsets and take over the dismiss listener.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.R;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.MenuPopupWindow;
import androidx.core.view.ViewCompat;

final class StandardMenuPopup extends MenuPopupBase
        implements View.OnKeyListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, MenuPresenter {
    private final Context context;
    private final MenuBuilder menu;
    private final MenuAdapter menuAdapter;
    private final boolean overflowOnly;
    private final int popupStyleAttr;
    private final int popupStyleRes;
    private final int maxWidth;
    final MenuPopupWindow popup;
    private boolean showHeader;
    /**
     * Acts only while the popup is showing and not modal: it re-shows the popup to follow the
     * anchor, or dismisses it once the anchor is null or hidden. tryShow sets the popup modal.
     */
    final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {
            if (isShowing() && !StandardMenuPopup.this.popup.isModal()) {
                View anchor = StandardMenuPopup.this.popupAnchor;
                if (anchor == null || !anchor.isShown()) {
                    dismiss();
                } else {
                    StandardMenuPopup.this.popup.show();
                }
            }
        }
    };
    private MenuPresenter.Callback presenterCallback;
    ViewTreeObserver treeObserver;
    private PopupWindow.OnDismissListener dismissListener;

    View popupAnchor;
    private boolean dismissed;
    private int gravity = 0;
    private static final int itemLayout = R.layout.abc_popup_menu_item_layout;
    private boolean measured;
    private int contentWidth;
    private View anchorView;

    /**
     * When the anchor leaves its window, the global layout listener is removed, first fetching a
     * fresh observer if the stored one is no longer alive, because a dead ViewTreeObserver throws
     * on use. The listener then removes itself.
     */
    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (StandardMenuPopup.this.treeObserver != null) {
                if (!StandardMenuPopup.this.treeObserver.isAlive()) {
                    StandardMenuPopup.this.treeObserver = v.getViewTreeObserver();
                }
                StandardMenuPopup.this.treeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
            }
            v.removeOnAttachStateChangeListener(this);
        }
    };

    public StandardMenuPopup(Context context, MenuBuilder menu, View anchorView, int popupStyleAttr, int popupStyleRes, boolean overflowOnly) {
        this.context = context;
        this.menu = menu;
        this.overflowOnly = overflowOnly;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        this.menuAdapter = new MenuAdapter(this.menu, inflater, this.overflowOnly, itemLayout);
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
        Resources res = context.getResources();
        // Width limit is the larger of half the screen width and the preferred dialog width: on a
        // 1080 px screen with a 580 px dimension, max(540, 580) gives 580.
        this.maxWidth = Math.max(res.getDisplayMetrics().widthPixels / 2, res.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
        this.anchorView = anchorView;
        this.popup = new MenuPopupWindow(this.context, null, this.popupStyleAttr, this.popupStyleRes);
        // Registering as a presenter is what makes the menu call onCloseMenu, onSubMenuSelected
        // and updateMenuView on this object.
        menu.addMenuPresenter(this, context);
    }

    @Override
    public void setForceShowIcon(boolean forced) {
        this.menuAdapter.setForceShowIcon(forced);
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    private boolean tryShow() {
        if (isShowing()) {
            return true;
        }
        // Once dismissed, an instance never shows again, and without an anchor there is nothing to
        // attach to; both cases return false.
        if (this.dismissed || this.anchorView == null) {
            return false;
        }
        this.popupAnchor = this.anchorView;
        this.popup.setOnDismissListener((PopupWindow.OnDismissListener) this);
        this.popup.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        this.popup.setModal(true);
        View anchor = this.popupAnchor;
        // The global listener is added only when no observer is stored, so showing twice does not
        // register it twice.
        boolean addGlobalListener = this.treeObserver == null;
        this.treeObserver = anchor.getViewTreeObserver();
        if (addGlobalListener) {
            this.treeObserver.addOnGlobalLayoutListener(this.globalLayoutListener);
        }
        anchor.addOnAttachStateChangeListener(this.attachStateListener);
        this.popup.setAnchorView(anchor);
        this.popup.setDropDownGravity(this.gravity);
        // Content width is measured once against maxWidth and reused until updateMenuView clears
        // measured.
        if (!this.measured) {
            this.contentWidth = measureContentWidth(this.menuAdapter, null, this.context, this.maxWidth);
            this.measured = true;
        }
        this.popup.setContentWidth(this.contentWidth);
        this.popup.setInputMethodMode(2);
        this.popup.setEpicenterBounds(getEpicenterBounds());
        // The list view exists only after the popup is shown, so it is shown here to attach the
        // key listener and header, and shown again after the adapter is set.
        this.popup.show();
        ListView listView = this.popup.getListView();
        listView.setOnKeyListener(this);
        // A title header is added only when setShowTitle(true) was called and the menu has a
        // title; it is disabled and not selectable.
        if (this.showHeader && this.menu.getHeaderTitle() != null) {
            FrameLayout titleItemView = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.abc_popup_menu_header_item_layout, listView, false);
            TextView title = (TextView) titleItemView.findViewById(android.R.id.title);
            if (title != null) {
                title.setText(this.menu.getHeaderTitle());
            }
            titleItemView.setEnabled(false);
            listView.addHeaderView(titleItemView, null, false);
        }
        this.popup.setAdapter(this.menuAdapter);
        this.popup.show();
        return true;
    }

    @Override
    public void show() {
        // tryShow also returns false after dismissal, so calling show on a dismissed instance
        // throws the same exception.
        if (!tryShow()) {
            throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            this.popup.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // dismissed is set first so isShowing reports false from here on. popupAnchor is set only
        // by tryShow, so this path relies on the popup having been shown.
        this.dismissed = true;
        this.menu.close();
        if (this.treeObserver != null) {
            if (!this.treeObserver.isAlive()) {
                this.treeObserver = this.popupAnchor.getViewTreeObserver();
            }
            this.treeObserver.removeGlobalOnLayoutListener(this.globalLayoutListener);
            this.treeObserver = null;
        }
        this.popupAnchor.removeOnAttachStateChangeListener(this.attachStateListener);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Closing of any other menu is ignored; for this menu the popup is dismissed before the
        // callback hears of it.
        if (menu == this.menu) {
            dismiss();
            if (this.presenterCallback != null) {
                this.presenterCallback.onCloseMenu(menu, allMenusAreClosing);
            }
        }
    }

    @Override
    public void setCallback(MenuPresenter.Callback cb) {
        this.presenterCallback = cb;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        if (subMenu.hasVisibleItems()) {
            MenuPopupHelper subPopup = new MenuPopupHelper(this.context, subMenu, this.popupAnchor, this.overflowOnly, this.popupStyleAttr, this.popupStyleRes);
            subPopup.setCallback(this.presenterCallback);
            subPopup.setForceShowIcon(MenuPopupBase.hasVisibleIcons(subMenu));
            subPopup.setDismissListener(this.dismissListener);
            // The dismiss listener moves to the sub popup and is cleared here, so closing this
            // menu does not fire it; the listener runs when the submenu closes.
            this.dismissListener = null;
            this.menu.close(false);
            int horizontalOffset = this.popup.getHorizontalOffset();
            int verticalOffset = this.popup.getVerticalOffset();
            // When the gravity, resolved for layout direction and masked with 7, equals 5, the
            // anchor's width is added: offset 0 with a 120 px anchor gives 120.
            if ((Gravity.getAbsoluteGravity(this.gravity, ViewCompat.getLayoutDirection(this.anchorView)) & 7) == 5) {
                horizontalOffset += this.anchorView.getWidth();
            }
            if (subPopup.showAtPosition(horizontalOffset, verticalOffset)) {
                if (this.presenterCallback != null) {
                    this.presenterCallback.onOpenSubMenu(subMenu);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAnchorView(View anchor) {
        this.anchorView = anchor;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only an event with action 1 and key code 82 dismisses the popup and is consumed; every
        // other key passes through.
        if (event.getAction() != 1 || keyCode != 82) {
            return false;
        }
        dismiss();
        return true;
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public boolean isShowing() {
        // The dismissed flag is checked as well as the window, so an instance that has been
        // dismissed always reports not showing.
        return !this.dismissed && this.popup.isShowing();
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public ListView getListView() {
        return this.popup.getListView();
    }

    @Override
    public void setHorizontalOffset(int x) {
        this.popup.setHorizontalOffset(x);
    }

    @Override
    public void setVerticalOffset(int y) {
        this.popup.setVerticalOffset(y);
    }

    @Override
    public void setShowTitle(boolean showTitle) {
        this.showHeader = showTitle;
    }

    @Override
    public void updateMenuView(boolean allMenusAreClosing) {
        // Clearing measured forces a new width measurement, but only on a later tryShow; a popup
        // already showing keeps its width.
        this.measured = false;
        if (this.menuAdapter != null) {
            this.menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addMenu(MenuBuilder menu) {

    }
}

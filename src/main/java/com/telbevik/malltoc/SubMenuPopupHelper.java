/*
 * Shows a MenuBuilder's items as a list in an AlertDialog, with a ListMenuPresenter supplying the
 * rows. show must run first, since it creates the presenter and dialog the other methods use.
 * Clicks run the chosen item, certain keys close the menu, and close notices are relayed to an
 * optional callback.
 */
package com.telbevik.malltoc;

import android.content.DialogInterface;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;

class SubMenuPopupHelper implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener, MenuPresenter.Callback {
   private MenuBuilder menu;
   ListMenuPresenter adapter;
   private AlertDialog dialog;
   private MenuPresenter.Callback callback;

   public SubMenuPopupHelper(MenuBuilder menu) {
      this.menu = menu;
   }

   public void show(IBinder token) {
      MenuBuilder menuBuilder = this.menu;
      AlertDialog.Builder builder = new AlertDialog.Builder(menuBuilder.getContext());
      // Built from the builder's context so rows use the dialog's theme; adding it to the menu
      // keeps it informed of menu changes.
      this.adapter = new ListMenuPresenter(builder.getContext(), R.layout.abc_list_menu_item_layout);
      this.adapter.setCallback(this);
      this.menu.addMenuPresenter(this.adapter);
      builder.setAdapter(this.adapter.getAdapter(), this);
      // A custom header view takes the place of the icon and title.
      View headerView = menuBuilder.getHeaderView();
      if(headerView != null) {
         builder.setView(headerView);
      } else {
         builder.setIcon(menuBuilder.getHeaderIcon()).setTitle(menuBuilder.getHeaderTitle());
      }

      builder.setOnKeyListener(this);
      this.dialog = builder.create();
      this.dialog.setOnDismissListener(this);
      // Show as a dialog attached to the given window token
      WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
      attributes.type = 1003;
      // Without a token, the window keeps whatever token it already has.
      if(token != null) {
         attributes.token = token;
      }

      attributes.flags |= 131072;
      this.dialog.show();
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
      Window window;
      View decor;
      KeyEvent.DispatcherState state;
      // For these two key codes, a first, non-repeated action 0 starts tracking through the
      // decor's dispatcher state; a later non-canceled action 1 that was tracked closes the whole
      // menu and the dialog.
      if(keyCode == 82 || keyCode == 4) {
         if(event.getAction() == 0 && event.getRepeatCount() == 0) {
            window = this.dialog.getWindow();
            if(window != null) {
               decor = window.getDecorView();
               if(decor != null) {
                  state = decor.getKeyDispatcherState();
                  if(state != null) {
                     state.startTracking(event, this);
                     return true;
                  }
               }
            }
         } else if(event.getAction() == 1 && !event.isCanceled()) {
            window = this.dialog.getWindow();
            if(window != null) {
               decor = window.getDecorView();
               if(decor != null) {
                  state = decor.getKeyDispatcherState();
                  if(state != null && state.isTracking(event)) {
                     this.menu.close(true);
                     dialog.dismiss();
                     return true;
                  }
               }
            }
         }
      }

      // Other keys, and cases where the window, decor or dispatcher state is missing, are offered
      // to the menu as shortcuts.
      return this.menu.performShortcut(keyCode, event, 0);
   }

   public void dismiss() {
      if(this.dialog != null) {
         this.dialog.dismiss();
      }

   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      // Dismissal by any route is reported to the presenter as a full menu close.
      this.adapter.onCloseMenu(this.menu, true);
   }

   @Override
   public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
      // Dismisses when every menu closes or when the closed menu is this one; dismiss does nothing
      // for a dialog that was never created.
      if(allMenusAreClosing || menu == this.menu) {
         this.dismiss();
      }

      if(this.callback != null) {
         this.callback.onCloseMenu(menu, allMenusAreClosing);
      }

   }

   @Override
   public boolean onOpenSubMenu(MenuBuilder subMenu) {
      return this.callback != null?this.callback.onOpenSubMenu(subMenu):false;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // which is the clicked row's position, mapped to its menu item through the presenter's
      // adapter.
      this.menu.performItemAction((MenuItemImpl)this.adapter.getAdapter().getItem(which), 0);
   }
}

/*
 * Lays out a MenuBuilder's visible items as action buttons in an ActionMenuView and sends the rest
 * to an overflow popup. initForMenu sets the width budget and item cap, and layoutMenuItems marks
 * which items become action buttons. updateMenuView then adds or removes the overflow button
 * according to what was left over. showOverflowMenu posts an OpenOverflowTask that later shows an
 * OverflowPopup, while openSubMenu shows a SubMenuPopup anchored on an item's view; each popup
 * clears its presenter field on dismiss. MenuCallback relays submenu opens and closes to the
 * presenter's own callback, and many methods cast menuView to ActionMenuView.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;

import java.util.ArrayList;
import androidx.appcompat.R;
import androidx.appcompat.view.ActionBarPolicy;
import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.ShowableListMenu;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class OverflowMenuPresenter extends BaseMenuPresenter implements VisibilityChangeListener.SubUiVisibilityListener {
    /**
     * Minimum cell width in dp; initForMenu scales it by screen density, e.g. 56 at density 2.0
     * gives a 112 px minCellSize.
     */
    private static final int ITEM_MIN_WIDTH = 56;
    OverflowPopup overflowPopup;
    /**
     * Icon given before the overflow button exists; initForMenu applies it to the new button and
     * clears both fields.
     */
    private Drawable pendingIcon;
    private boolean hasPendingIcon;
    private boolean reserveOverflow;
    /**
     * Set by setReserveOverflow so that initForMenu keeps the explicit value instead of the
     * ActionBarPolicy default.
     */
    private boolean reserveOverflowSet;
    private int widthLimit;
    /**
     * Width left for items after the overflow button is subtracted; layoutMenuItems starts from
     * this budget.
     */
    private int availableWidth;
    private int maxItems;
    /**
     * When true, layoutMenuItems measures items in a grid of minCellSize cells instead of by free
     * widths.
     */
    private boolean expandedLayout;
    private boolean widthLimitSet;
    /**
     * Non-null from the moment a show is posted until it runs; it blocks a second showOverflowMenu
     * and lets hideOverflowMenu cancel the show.
     */
    OpenOverflowTask openOverflowTask;
    private boolean maxItemsSet;
    final MenuCallback menuCallback = new MenuCallback();
    private boolean expandedActionViewsExclusive;
    private int minCellSize;
    /**
     * First action item view made during layout, passed back to getItemView as its convertView;
     * initForMenu resets it.
     */
    private View lastItemView;
    OverflowButton overflowButton;
    /**
     * Per group id, whether the group currently has action buttons; rebuilt on each
     * layoutMenuItems pass.
     */
    private final SparseBooleanArray groupVisibility = new SparseBooleanArray();
    private ItemPopupCallback popupCallback;
    /**
     * Item id of the submenu opened last; SubMenuPopup's dismiss resets it to 0.
     */
    int openedItemId;
    SubMenuPopup subMenuPopup;

    /**
     * Its a() returns the list of the open SubMenuPopup, or null when no submenu popup exists;
     * bindItemView shares one instance across all item views.
     */
    class ItemPopupCallback extends ActionMenuItemView.b {
        ItemPopupCallback() {
        }

        @Override
        public ShowableListMenu a() {
            return OverflowMenuPresenter.this.subMenuPopup != null ?
                    OverflowMenuPresenter.this.subMenuPopup.getPopup() : null;
        }
    }

    public OverflowMenuPresenter(Context context) {
        // Uses appcompat's action menu layouts for the menu view and for each item view.
        super(context, R.layout.abc_action_menu_layout, R.layout.abc_action_menu_item_layout);
    }

    /**
     * ActionBarPolicy fills only the settings not set explicitly. The overflow button is built
     * once and measured at its natural size so its width can be taken from the budget, e.g.
     * widthLimit 1000 and a 144 px button give availableWidth 856. Without a reserved overflow the
     * button is dropped and the whole limit is available.
     */
    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        super.initForMenu(context, menu);
        Resources res = context.getResources();
        ActionBarPolicy s = ActionBarPolicy.from(context);
        if (!this.reserveOverflowSet) this.reserveOverflow = s.showsOverflowButton();
        if (!this.widthLimitSet) this.widthLimit = s.getWidthLimit();
        if (!this.maxItemsSet) this.maxItems = s.getMaxActionItems();
        int width = this.widthLimit;
        if (this.reserveOverflow) {
            if (this.overflowButton == null) {
                this.overflowButton = new OverflowButton(presenterContext);
                if (this.hasPendingIcon) {
                    this.overflowButton.setImageDrawable(this.pendingIcon);
                    this.pendingIcon = null;
                    this.hasPendingIcon = false;
                }
                // Mode 0 is UNSPECIFIED, so the button reports its natural size.
                int spec = View.MeasureSpec.makeMeasureSpec(0, 0);
                this.overflowButton.measure(spec, spec);
            }
            width -= this.overflowButton.getMeasuredWidth();
        } else this.overflowButton = null;
        this.availableWidth = width;
        this.minCellSize = (int) (ITEM_MIN_WIDTH * res.getDisplayMetrics().density);
        this.lastItemView = null;
    }

    /**
     * Re-reads the max action item count unless it was set explicitly, then flags the menu's items
     * as structurally changed so they are laid out again; without a menu only the count is
     * updated.
     */
    public void onConfigChanged(Configuration newConfig) {
        if (!this.maxItemsSet) this.maxItems = ActionBarPolicy.from(this.context).getMaxActionItems();
        if (this.menu == null) return;
        this.menu.onItemsChanged(true);
    }

    public void setReserveOverflow(boolean reserveOverflow) {
        this.reserveOverflow = reserveOverflow;
        this.reserveOverflowSet = true;
    }

    public void setExpandedActionViewsExclusive(boolean isExclusive) {
        this.expandedActionViewsExclusive = isExclusive;
    }

    /**
     * If the overflow button does not exist yet, the icon is parked until initForMenu creates it.
     */
    public void setOverflowIcon(Drawable icon) {
        if (this.overflowButton != null) {
            this.overflowButton.setImageDrawable(icon);
        } else {
            this.hasPendingIcon = true;
            this.pendingIcon = icon;
        }
    }

    public Drawable getOverflowIcon() {
        return this.overflowButton != null ? this.overflowButton.getDrawable() :
                this.hasPendingIcon ? this.pendingIcon : null;
    }

    /**
     * Binds this presenter to the view only when the base class returned a different view than
     * before, such as on the first call.
     */
    @Override
    public MenuView getMenuView(ViewGroup root) {
        MenuView result = this.menuView;
        MenuView binding = super.getMenuView(root);
        if (result != binding) ((ActionMenuView) binding).setPresenter(this);
        return binding;
    }

    /**
     * Uses the item's own action view unless it has none or that view is collapsible; in either of
     * those cases the standard item view is built.
     */
    @Override
    public View getItemView(MenuItemImpl item, View convertView, ViewGroup parent) {
        View actionView = item.getActionView();
        if (actionView == null || item.hasCollapsibleActionView())
            actionView = super.getItemView(item, convertView, parent);
        // 8 is GONE and 0 is VISIBLE, so the view is hidden while the item's action view is
        // expanded.
        actionView.setVisibility(item.isActionViewExpanded() ? 8 : 0);
        ActionMenuView menuParent = (ActionMenuView) parent;
        ViewGroup.LayoutParams lp = actionView.getLayoutParams();
        // Params the ActionMenuView does not accept are replaced before the view is returned.
        if (!menuParent.checkLayoutParams(lp)) actionView.setLayoutParams(menuParent.a(lp));
        return actionView;
    }

    /**
     * Every item view invokes items through the menu view and shares one lazily created popup
     * callback.
     */
    @Override
    public void bindItemView(MenuItemImpl item, MenuView.ItemView itemView) {
        itemView.initialize(item, 0);
        ActionMenuView menuView = (ActionMenuView) this.menuView;
        ActionMenuItemView actionItemView = (ActionMenuItemView) itemView;
        actionItemView.setItemInvoker(menuView);
        if (this.popupCallback == null) this.popupCallback = new ItemPopupCallback();
        actionItemView.setPopupCallback(this.popupCallback);
    }

    /**
     * Only items that layoutMenuItems marked as action buttons become children of the menu view.
     */
    @Override
    public boolean shouldIncludeItem(int childIndex, MenuItemImpl item) {
        return item.isActionButton();
    }

    /**
     * After the base class rebuilds the children, each action item's visibility listener is
     * pointed at this presenter, and then the overflow button is attached or detached.
     */
    @Override
    public void updateMenuView(boolean cleared) {
        super.updateMenuView(cleared);
        ((View) this.menuView).requestLayout();
        if (this.menu != null) {
            ArrayList<MenuItemImpl> actionItems = this.menu.getActionItems();
            int count = actionItems.size();
            for (int i = 0; i < count; i++) {
                VisibilityChangeListener listener = ((MenuItemImpl) actionItems.get(i)).getVisibilityChangeListener();
                if (listener != null) listener.setSubUiVisibilityListener(this);
            }
        }
        ArrayList nonActionItems = this.menu != null ? this.menu.getNonActionItems() : null;
        boolean needsOverflowButton = false;
        // The button is needed when overflow is reserved and non-action items exist, except for a
        // lone non-action item whose action view is expanded: 0 items give no button, 1 expanded
        // item gives none, and 2 items give one.
        if (this.reserveOverflow && nonActionItems != null) {
            int count = nonActionItems.size();
            if (count == 1)
                needsOverflowButton = !((MenuItemImpl) nonActionItems.get(0)).isActionViewExpanded();
            else needsOverflowButton = count > 0;
        }
        if (needsOverflowButton) {
            if (this.overflowButton == null)
                this.overflowButton = new OverflowButton(this.presenterContext);
            // A view can have only one parent, so the button is detached from any other parent
            // before it is added to the menu view.
            ViewGroup parent = (ViewGroup) this.overflowButton.getParent();
            if (parent != this.menuView) {
                if (parent != null) parent.removeView(this.overflowButton);
                ActionMenuView menuView = (ActionMenuView) this.menuView;
                menuView.addView(this.overflowButton, menuView.c());
            }
        } else if (this.overflowButton != null &&
                this.overflowButton.getParent() == this.menuView)
            ((ViewGroup) this.menuView).removeView(this.overflowButton);
        ((ActionMenuView) this.menuView).setOverflowReserved(this.reserveOverflow);
    }

    /**
     * Keeps the base class from pruning the overflow button as a stale child.
     */
    @Override
    public boolean shouldHideItemView(ViewGroup viewGroup, int childIndex) {
        return viewGroup.getChildAt(childIndex) == this.overflowButton ?
                false : super.shouldHideItemView(viewGroup, childIndex);
    }

    /**
     * Returns false for a submenu with no visible items, or when no on-screen view matches its
     * top-level item. Nested submenus are walked up to the one directly under this menu, since
     * only top-level items have views. Icons are forced on when any visible child has one.
     */
    @Override
    public boolean openSubMenu(SubMenuBuilder subMenu) {
        if (!subMenu.hasVisibleItems()) return false;
        SubMenuBuilder topSubMenu = subMenu;
        while (topSubMenu.getParentMenu() != this.menu)
            topSubMenu = (SubMenuBuilder) topSubMenu.getParentMenu();
        View anchor = findViewForItem(topSubMenu.getItem());
        if (anchor == null) return false;
        this.openedItemId = subMenu.getItem().getItemId();
        boolean result = false;
        int count = subMenu.size();
        for (int i = 0; i < count; i++) {
            MenuItem childItem = subMenu.getItem(i);
            if (childItem.isVisible() && childItem.getIcon() != null) {
                result = true;
                break;
            }
        }
        this.subMenuPopup = new SubMenuPopup(this.context, subMenu, anchor);
        this.subMenuPopup.setForceShowIcon(result);
        this.subMenuPopup.checkAnchor();
        super.openSubMenu(subMenu);
        return true;
    }

    /**
     * Linear scan matching item identity; returns null when menuView is unbound or no child shows
     * the item.
     */
    private View findViewForItem(MenuItem item) {
        ViewGroup parent = (ViewGroup) this.menuView;
        if (parent == null) return null;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if ((child instanceof MenuView.ItemView) && ((MenuView.ItemView) child).getItemData() == item)
                return child;
        }
        return null;
    }

    /**
     * Refuses when overflow is not reserved, a popup is showing or pending, the menu or view is
     * missing, or nothing overflows. The popup is shown later by posting a task to the view's
     * queue, and it is adopted as overflowPopup only if that show succeeds.
     */
    public boolean showOverflowMenu() {
        if (!this.reserveOverflow || isOverflowMenuShowing() || this.menu == null ||
                this.menuView == null || this.openOverflowTask != null ||
                this.menu.getNonActionItems().isEmpty())
            return false;
        OverflowPopup popup = new OverflowPopup(this.context, this.menu, this.overflowButton, true);
        this.openOverflowTask = new OpenOverflowTask(popup);
        ((View) this.menuView).post(this.openOverflowTask);
        super.openSubMenu((SubMenuBuilder) null);
        return true;
    }

    /**
     * A pending show is cancelled first and counts as hidden; only when none is pending is an
     * existing popup dismissed. Returns false when neither exists.
     */
    public boolean hideOverflowMenu() {
        if (this.openOverflowTask != null && this.menuView != null) {
            ((View) this.menuView).removeCallbacks(this.openOverflowTask);
            this.openOverflowTask = null;
            return true;
        }
        MenuPopupHelper popup = this.overflowPopup;
        if (popup == null) return false;
        popup.dismiss();
        return true;
    }

    /**
     * Non-short-circuit | so the submenu is dismissed even when the overflow hide already returned
     * true.
     */
    public boolean hideAllPopups() {
        return hideOverflowMenu() | dismissSubMenu();
    }

    public boolean dismissSubMenu() {
        if (this.subMenuPopup == null) return false;
        this.subMenuPopup.dismiss();
        return true;
    }

    public boolean isOverflowMenuShowing() {
        return this.overflowPopup != null && this.overflowPopup.isShowing();
    }

    /**
     * True while a show is pending or the overflow popup is up.
     */
    public boolean isOverflowBusy() {
        return this.openOverflowTask != null || isOverflowMenuShowing();
    }

    /**
     * The first pass counts items requiring and requesting action slots and notes any that must
     * overflow. An expanded action view with exclusivity set drops the cap to 0.
     */
    @Override
    public boolean layoutMenuItems() {
        ArrayList visibleItems = null;
        int itemsSize;
        if (this.menu != null) {
            visibleItems = this.menu.getVisibleItems();
            itemsSize = visibleItems.size();
        } else itemsSize = 0;
        int maxActions = this.maxItems;
        int widthLimit = this.availableWidth;
        int querySpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewGroup parent = (ViewGroup) this.menuView;
        int actionItemsRemaining = 0;
        int nonActionItemsRemaining = 0;
        boolean hasOverflow = false;
        for (int i = 0; i < itemsSize; i++) {
            MenuItemImpl item = (MenuItemImpl) visibleItems.get(i);
            if (item.requiresActionButton()) actionItemsRemaining += 1;
            else if (item.requestsActionButton()) nonActionItemsRemaining += 1;
            else hasOverflow = true;
            if (this.expandedActionViewsExclusive && item.isActionViewExpanded())
                maxActions = 0;
        }
        // One slot is kept for the overflow button when it will be shown, and then required items
        // take theirs: maxItems 5, 2 required and 4 requested gives 6 > 5, so 5 - 1 - 2 = 2 slots
        // remain for requested items.
        if (this.reserveOverflow && (hasOverflow || actionItemsRemaining + nonActionItemsRemaining > maxActions)) {
            maxActions--;
        }
        maxActions = maxActions - actionItemsRemaining;
        SparseBooleanArray seenGroups = this.groupVisibility;
        seenGroups.clear();
        int cellSize = 0;
        int cellsRemaining = 0;
        // Cells split the width evenly, e.g. 856 px with 112 px cells gives 7 cells and spreads
        // the 72 px leftover as 10 px each, so cellSize is 122.
        if (this.expandedLayout) {
            cellsRemaining = widthLimit / this.minCellSize;
            cellSize = this.minCellSize + (widthLimit % this.minCellSize / cellsRemaining);
        }
        int itemWidth = 0;
        for (int i = 0; i < itemsSize; i++) {
            MenuItemImpl item = (MenuItemImpl) visibleItems.get(i);
            int cellsUsed;
            View v;
            // Required items are always action buttons; their width comes off the budget, and
            // their group is marked as shown.
            if (item.requiresActionButton()) {
                v = getItemView(item, this.lastItemView, parent);
                if (this.lastItemView == null) this.lastItemView = v;
                if (this.expandedLayout) {
                    cellsUsed = ActionMenuView.a(v, cellSize, cellsRemaining,
                            querySpec, 0);
                    cellsRemaining -= cellsUsed;
                } else v.measure(querySpec, querySpec);
                cellsUsed = v.getMeasuredWidth();
                widthLimit -= cellsUsed;
                // itemWidth keeps the first measured action width; outside expanded layout it lets
                // an item overrun the budget by less than that width. For example, with itemWidth
                // 150 and 100 px left, a 150 px item leaves -50, and -50 + 150 > 0 still accepts
                // it.
                if (itemWidth == 0) itemWidth = cellsUsed;
                int groupId = item.getGroupId();
                if (groupId != 0) seenGroups.put(groupId, true);
                item.setIsActionButton(true);
            } else if (item.requestsActionButton()) {
                int groupId = item.getGroupId();
                boolean inGroup = seenGroups.get(groupId);
                // A requested item qualifies when slots remain or its group already has action
                // buttons, and width is left (plus cells, in expanded layout).
                boolean isAction = (maxActions > 0 || inGroup) && widthLimit > 0
                        && (!this.expandedLayout || cellsRemaining > 0);
                if (isAction) {
                    v = getItemView(item, this.lastItemView, parent);
                    if (this.lastItemView == null) this.lastItemView = v;
                    if (this.expandedLayout) {
                        cellsUsed = ActionMenuView.a(v, cellSize, cellsRemaining,
                                querySpec, 0);
                        cellsRemaining -= cellsUsed;
                        if (cellsUsed == 0) isAction = false;
                    } else v.measure(querySpec, querySpec);
                    cellsUsed = v.getMeasuredWidth();
                    widthLimit -= cellsUsed;
                    if (itemWidth == 0) itemWidth = cellsUsed;
                    isAction &= this.expandedLayout ? widthLimit >= 0 : widthLimit + itemWidth > 0;
                }
                // A rejected item from a group that had action buttons demotes the earlier members
                // of that group, returns their slots, and marks the group false for later items.
                if (isAction && groupId != 0) {
                    seenGroups.put(groupId, true);
                } else if (inGroup) {
                    seenGroups.put(groupId, false);
                    for (int j = 0; j < i; j++) {
                        MenuItemImpl areYouMyGroupie = (MenuItemImpl) visibleItems.get(j);
                        if (areYouMyGroupie.getGroupId() == groupId) {
                            if (areYouMyGroupie.isActionButton()) maxActions++;
                            areYouMyGroupie.setIsActionButton(false);
                        }
                    }
                }
                if (isAction) maxActions--;
                item.setIsActionButton(isAction);
            } else item.setIsActionButton(false);
        }
        return true;
    }

    /**
     * Popups are closed before the base class processes the close.
     */
    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        hideAllPopups();
        super.onCloseMenu(menu, allMenusAreClosing);
    }

    /**
     * Touch forwarding opens the overflow popup when a drag starts and hides it when forwarding
     * stops, unless the show task is still pending.
     */
    class OverflowButton extends AppCompatImageView implements ActionMenuView.a {
        private final float[] location = new float[2];

        public OverflowButton(Context context) {
            super(context, null, R.attr.actionOverflowButtonStyle);
            setClickable(true);
            setFocusable(true);
            // 0 is VISIBLE.
            setVisibility(0);
            setEnabled(true);
            TooltipCompat.setTooltipText(this, getContentDescription());
            setOnTouchListener(new ForwardingTouchListener(this) {
                @Override
                public ShowableListMenu getPopup() {
                    return OverflowMenuPresenter.this.overflowPopup == null ?
                            null : OverflowMenuPresenter.this.overflowPopup.getPopup();
                }

                @Override
                public boolean onForwardingStarted() {
                    OverflowMenuPresenter.this.showOverflowMenu();
                    return true;
                }

                @Override
                public boolean onForwardingStopped() {
                    if (OverflowMenuPresenter.this.openOverflowTask != null) return false;
                    OverflowMenuPresenter.this.hideOverflowMenu();
                    return true;
                }
            });
        }

        /**
         * When no click listener handled the click, plays the click sound (effect 0) and opens the
         * overflow.
         */
        @Override
        public boolean performClick() {
            if (super.performClick()) return true;
            playSoundEffect(0);
            OverflowMenuPresenter.this.showOverflowMenu();
            return true;
        }

        @Override
        public boolean c() {
            return false;
        }

        @Override
        public boolean d() {
            return false;
        }

        /**
         * Centers the background's hotspot on the padded content in a square of side max(width,
         * height): a 48x40 button without padding gets horizontal bounds 0..48 and vertical bounds
         * -4..44.
         */
        @Override
        protected boolean setFrame(int l, int t, int r, int b) {
            boolean changed = super.setFrame(l, t, r, b);
            Drawable src = getDrawable();
            Drawable bg = getBackground();
            if (!(src == null || bg == null)) {
                int width = getWidth();
                int height = getHeight();
                int halfw = Math.max(width, height) / 2;
                int left = (width + getPaddingLeft() - getPaddingRight()) / 2;
                int top = (height + getPaddingTop() - getPaddingBottom()) / 2;
                DrawableCompat.setHotspotBounds(bg, left - halfw, top - halfw, left + halfw, top + halfw);
            }
            return changed;
        }
    }

    class OpenOverflowTask implements Runnable {
        private OverflowPopup popup;

        public OpenOverflowTask(OverflowPopup popup) {
            this.popup = popup;
        }

        /**
         * The menu mode is switched first. The popup is shown only if the menu view is attached to
         * a window, and the task field is cleared either way so later shows are allowed.
         */
        @Override
        public void run() {
            if (OverflowMenuPresenter.this.menu != null)
                OverflowMenuPresenter.this.menu.changeMenuMode();
            View menuView = (View) OverflowMenuPresenter.this.menuView;
            if (menuView != null && menuView.getWindowToken() != null && this.popup.showAtAnchor())
                OverflowMenuPresenter.this.overflowPopup = this.popup;
            OverflowMenuPresenter.this.openOverflowTask = null;
        }
    }

    /**
     * End-aligned popup for overflow items; its dismiss closes the whole menu and clears the
     * presenter's reference.
     */
    class OverflowPopup extends MenuPopupHelper {
        public OverflowPopup(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly) {
            super(context, menu, anchorView, overflowOnly, R.attr.actionOverflowMenuStyle);
            setGravity(Gravity.END);
            setCallback(OverflowMenuPresenter.this.menuCallback);
        }

        @Override
        protected void onDismiss() {
            if (OverflowMenuPresenter.this.menu != null)
                OverflowMenuPresenter.this.menu.close();
            OverflowMenuPresenter.this.overflowPopup = null;
            super.onDismiss();
        }
    }

    class SubMenuPopup extends MenuPopupHelper {
        public SubMenuPopup(Context context, SubMenuBuilder subMenu, View anchorView) {
            super(context, subMenu, anchorView, false, R.attr.actionOverflowMenuStyle);
            // A submenu whose item sits in overflow is anchored on the overflow button, or on the
            // menu view when there is no button.
            if (!((MenuItemImpl) subMenu.getItem()).isActionButton())
                setAnchorView(OverflowMenuPresenter.this.overflowButton == null ?
                        (View) OverflowMenuPresenter.this.menuView : OverflowMenuPresenter.this.overflowButton);
            setCallback(OverflowMenuPresenter.this.menuCallback);
        }

        @Override
        protected void onDismiss() {
            OverflowMenuPresenter.this.subMenuPopup = null;
            OverflowMenuPresenter.this.openedItemId = 0;
            super.onDismiss();
        }
    }

    /**
     * Relays submenu events to the presenter's own callback, and does nothing further when none is
     * set.
     */
    class MenuCallback implements MenuPresenter.Callback {
        MenuCallback() {
        }

        @Override
        public boolean onOpenSubMenu(MenuBuilder subMenu) {
            // A null submenu or the root menu is not forwarded and returns false.
            if (subMenu == null || subMenu == OverflowMenuPresenter.this.menu) return false;
            // The id is recorded before forwarding, even when no callback is set.
            OverflowMenuPresenter.this.openedItemId = ((SubMenuBuilder) subMenu).getItem().getItemId();
            MenuPresenter.Callback cb = OverflowMenuPresenter.this.getCallback();
            return cb != null ? cb.onOpenSubMenu(subMenu) : false;
        }

        @Override
        public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
            // Closing a submenu also closes its root menu, passing false for closeAllMenus.
            if (menu instanceof SubMenuBuilder) menu.getRootMenu().close(false);
            MenuPresenter.Callback cb = OverflowMenuPresenter.this.getCallback();
            if (cb != null) cb.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    /**
     * Opening reports through the base class with a null submenu; closing closes the menu with
     * closeAllMenus false.
     */
    @Override
    public void updateOpenState(boolean open) {
        if (open) super.openSubMenu((SubMenuBuilder) null);
        else if (this.menu != null) this.menu.close(false);
    }

    /**
     * Stores the view before handing it this presenter's menu.
     */
    public void setMenuView(ActionMenuView menuView) {
        this.menuView = menuView;
        menuView.a(this.menu);
    }
}

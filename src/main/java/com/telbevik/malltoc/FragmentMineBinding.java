/*
 * Holds direct references to the 27 id-tagged views of the page. Construction runs mapBindings
 * once over the inflated root, which fills an array whose slot numbers come from the static id
 * table, and the private constructor casts each slot into its field. The usual binding bookkeeping
 * is kept, but with nothing observed the only state is the dirty flag, which a binding pass simply
 * clears.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_mine (the account and orders page). It has no variables: the views are
 * looked up once by id, and MineFragment writes into them itself.
 */
public class FragmentMineBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. These slot numbers must match the
     * indexes read in the private constructor, or a field receives the wrong view or its cast
     * fails.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.setting_icon, 3);
        sViewsWithIds.put(R.id.scroll_view, 4);
        sViewsWithIds.put(R.id.user_name_text, 5);
        sViewsWithIds.put(R.id.user_account_layout, 6);
        sViewsWithIds.put(R.id.user_account_text, 7);
        sViewsWithIds.put(R.id.user_id_text, 8);
        sViewsWithIds.put(R.id.login_hint, 9);
        sViewsWithIds.put(R.id.login_button, 10);
        sViewsWithIds.put(R.id.all_orders_layout, 11);
        sViewsWithIds.put(R.id.all_orders_text, 12);
        sViewsWithIds.put(R.id.unpaid_orders, 13);
        sViewsWithIds.put(R.id.unpaid_badge, 14);
        sViewsWithIds.put(R.id.unreceived_orders, 15);
        sViewsWithIds.put(R.id.unreceived_badge, 16);
        sViewsWithIds.put(R.id.unevaluated_orders, 17);
        sViewsWithIds.put(R.id.unevaluated_badge, 18);
        sViewsWithIds.put(R.id.after_sale_orders, 19);
        sViewsWithIds.put(R.id.after_sale_badge, 20);
        sViewsWithIds.put(R.id.ad_image, 21);
        sViewsWithIds.put(R.id.coupon_entry, 22);
        sViewsWithIds.put(R.id.coupon_badge, 23);
        sViewsWithIds.put(R.id.address_entry, 24);
        sViewsWithIds.put(R.id.invite_entry, 25);
        sViewsWithIds.put(R.id.customer_service_entry, 26);
        sViewsWithIds.put(R.id.setting_text, 27);
    }

    /**
     * Each of these is assigned once in the constructor from its slot and never reassigned.
     */
    public final View statusBarView;
    public final LinearLayout titleBar;
    public final ImageView settingIcon;
    public final NestedScrollView scrollView;
    public final TextView userNameText;
    public final LinearLayout userAccountLayout;
    public final TextView userAccountText;
    public final TextView userIdText;
    public final TextView loginHint;
    public final TextView loginButton;
    public final LinearLayout allOrdersLayout;
    public final TextView allOrdersText;
    public final FrameLayout unpaidOrders;
    public final TextView unpaidBadge;
    public final FrameLayout unreceivedOrders;
    public final TextView unreceivedBadge;
    public final FrameLayout unevaluatedOrders;
    public final TextView unevaluatedBadge;
    public final FrameLayout afterSaleOrders;
    public final TextView afterSaleBadge;
    public final ImageView adImage;
    public final FrameLayout couponEntry;
    public final TextView couponBadge;
    public final TextView addressEntry;
    public final TextView inviteEntry;
    public final TextView customerServiceEntry;
    public final TextView settingText;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to a single bit.
     */
    private long mDirtyFlags = -1L;

    public FragmentMineBinding(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root (tagged "layout/fragment_mine_0"), then the 27 views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private FragmentMineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots, since nothing in this layout is observed.
        super(bindingComponent, root, 0);
        // If a view in the layout has a different type from the field's cast, a ClassCastException
        // is thrown here, during construction.
        this.statusBarView = (View) bindings[1];
        this.titleBar = (LinearLayout) bindings[2];
        this.settingIcon = (ImageView) bindings[3];
        this.scrollView = (NestedScrollView) bindings[4];
        this.userNameText = (TextView) bindings[5];
        this.userAccountLayout = (LinearLayout) bindings[6];
        this.userAccountText = (TextView) bindings[7];
        this.userIdText = (TextView) bindings[8];
        this.loginHint = (TextView) bindings[9];
        this.loginButton = (TextView) bindings[10];
        this.allOrdersLayout = (LinearLayout) bindings[11];
        this.allOrdersText = (TextView) bindings[12];
        this.unpaidOrders = (FrameLayout) bindings[13];
        this.unpaidBadge = (TextView) bindings[14];
        this.unreceivedOrders = (FrameLayout) bindings[15];
        this.unreceivedBadge = (TextView) bindings[16];
        this.unevaluatedOrders = (FrameLayout) bindings[17];
        this.unevaluatedBadge = (TextView) bindings[18];
        this.afterSaleOrders = (FrameLayout) bindings[19];
        this.afterSaleBadge = (TextView) bindings[20];
        this.adImage = (ImageView) bindings[21];
        this.couponEntry = (FrameLayout) bindings[22];
        this.couponBadge = (TextView) bindings[23];
        this.addressEntry = (TextView) bindings[24];
        this.inviteEntry = (TextView) bindings[25];
        this.customerServiceEntry = (TextView) bindings[26];
        this.settingText = (TextView) bindings[27];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, which only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under this lock because hasPendingBindings and executeBindings read and
            // reset it under the same lock.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until the next executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is written to the views here; clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
}

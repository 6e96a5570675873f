/*
 * Binds one CouponItemViewModel to a coupon row: five texts, a use button and a status icon.
 * setItem stores the model, marks it dirty, reports property 1 and asks for a rebind.
 * executeBindings then copies the model's current values once. No observable is registered: the
 * local field count is 0 and onFieldChange returns false. So later changes to the model's values
 * appear only after setItem or invalidateAll runs again.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_view_coupon (one row of the user's coupons): variable 1 is the row's
 * CouponItemViewModel, whose values are read when the row is bound. A usable (selectable) coupon
 * shows its "go use" button, which calls onCouponClick; the others show their status icon.
 */
public class ItemViewCouponBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_amount, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_rule, 3);
        sViewsWithIds.put(R.id.tv_valid_period, 4);
        sViewsWithIds.put(R.id.tv_description, 5);
        sViewsWithIds.put(R.id.iv_status, 6);
        sViewsWithIds.put(R.id.tv_use, 7);
    }

    public final TextView tvAmount;
    public final TextView tvTitle;
    public final TextView tvRule;
    public final TextView tvValidPeriod;
    public final TextView tvDescription;
    public final ImageView ivStatus;
    public final TextView tvUse;
    private CouponItemViewModel item;
    private long mDirtyFlags = -1L;

    public ItemViewCouponBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root plus the seven views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemViewCouponBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.tvAmount = (TextView) bindings[1];
        this.tvTitle = (TextView) bindings[2];
        this.tvRule = (TextView) bindings[3];
        this.tvValidPeriod = (TextView) bindings[4];
        this.tvDescription = (TextView) bindings[5];
        this.ivStatus = (ImageView) bindings[6];
        this.tvUse = (TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 1 goes through setItem, so binding by id and calling setItem directly both notify and
        // rebind the same way.
        if (1 == variableId) {
            setItem((CouponItemViewModel) variable);
            return true;
        }
        return false;
    }

    public void setItem(CouponItemViewModel item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that property 1, the item, has changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public CouponItemViewModel getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CouponItemViewModel item = this.item;
        // Mask 0x3 covers both the new-item bit and the invalidateAll bit. With a null item the
        // pass returns before touching any view, so the views keep the values they showed before.
        if ((dirtyFlags & 0x3L) == 0 || item == null) {
            return;
        }
        tvAmount.setText(item.amount.getValue());
        tvTitle.setText(item.title.getValue());
        tvRule.setText(item.rule.getValue());
        tvValidPeriod.setText(item.validPeriod.getValue());
        tvDescription.setText(item.description.getValue());
        // Boolean.TRUE.equals counts a null selectable value as not selectable, so such a coupon
        // shows its status icon.
        boolean selectable = Boolean.TRUE.equals(item.selectable.getValue());
        tvUse.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // Clearing the listener when not selectable stops a row that last showed a usable coupon
        // from still calling onCouponClick.
        tvUse.setOnClickListener(selectable ? item::onCouponClick : null);
        ivStatus.setVisibility(selectable ? View.GONE : View.VISIBLE);
        // Exactly one of tvUse and ivStatus is visible; the hidden icon's drawable is cleared for
        // usable coupons.
        ivStatus.setImageDrawable(selectable ? null : item.statusIcon.getValue());
    }
}

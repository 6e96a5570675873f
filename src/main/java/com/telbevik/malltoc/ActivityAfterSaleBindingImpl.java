/*
 * Concrete binding for activity_after_sale. A static table maps 21 view ids to array slots. The
 * public constructor runs mapBindings over the inflated root to fill a 22-slot array, and the
 * private constructor casts slots 1 to 21 into the base-class fields. It then clears the root's
 * tag, tags the root with this binding and invalidates. The dirty-flag methods keep the usual
 * pending/rebind cycle, but executeBindings has nothing to write and only clears the flag.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for activity_after_sale, built on ActivityAfterSaleBinding. Every view is reached by id;
 * the layout has no variables.
 */
public class ActivityAfterSaleBindingImpl extends ActivityAfterSaleBinding {
    /**
     * Null because the layout has no included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each slot number must equal the index cast in the private constructor. For example,
     * R.id.et_remark maps to 14 and becomes (EditText) bindings[14]; a mismatch gives a
     * ClassCastException or the wrong view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids map to slots 1 to 21. Slot 0, the root, is found by its tag.
        sViewsWithIds.put(R.id.tv_back, 1);
        sViewsWithIds.put(R.id.iv_goods_img, 2);
        sViewsWithIds.put(R.id.tv_goods_name, 3);
        sViewsWithIds.put(R.id.tv_goods_format, 4);
        sViewsWithIds.put(R.id.tv_goods_price, 5);
        sViewsWithIds.put(R.id.tv_goods_num, 6);
        sViewsWithIds.put(R.id.tv_business_type, 7);
        sViewsWithIds.put(R.id.tv_after_sale_reason, 8);
        sViewsWithIds.put(R.id.iv_select_reason, 9);
        sViewsWithIds.put(R.id.tv_count_sub, 10);
        sViewsWithIds.put(R.id.tv_count, 11);
        sViewsWithIds.put(R.id.tv_count_add, 12);
        sViewsWithIds.put(R.id.tv_return_amount, 13);
        sViewsWithIds.put(R.id.et_remark, 14);
        sViewsWithIds.put(R.id.tv_remark_count, 15);
        sViewsWithIds.put(R.id.pic_container, 16);
        sViewsWithIds.put(R.id.rl_upload_pic, 17);
        sViewsWithIds.put(R.id.btn_upload, 18);
        sViewsWithIds.put(R.id.big_pic_layout, 19);
        sViewsWithIds.put(R.id.iv_big_pic, 20);
        sViewsWithIds.put(R.id.iv_close_big_pic, 21);
    }

    /**
     * Kept only so its mapping tag can be cleared during construction.
     */
    private final View rootLayout;
    /**
     * Starting at -1 sets every bit, so hasPendingBindings is already true before invalidateAll
     * assigns 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityAfterSaleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 22 is the root slot plus the 21 id-mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    /**
     * Chaining through this constructor lets mapBindings build the array before the super call,
     * which must come first.
     */
    private ActivityAfterSaleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are ever registered.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (ImageView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (EditText) bindings[14]
                , (TextView) bindings[15]
                , (LinearLayout) bindings[16]
                , (RelativeLayout) bindings[17]
                , (Button) bindings[18]
                , (FrameLayout) bindings[19]
                , (ImageView) bindings[20]
                , (ImageView) bindings[21]
        );
        // Slot 0 is the root, located by its tag; the tag is cleared once the root has been
        // mapped.
        this.rootLayout = (View) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the data-binding library can later find it from
        // that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are read and written under the binding's own lock by every method here.
        synchronized (this) {
            // 0x1 only marks the binding as pending until the next executeBindings pass.
            mDirtyFlags = 0x1L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no variables there is nothing to write, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id, yet the value is not stored.
        return true;
    }
}

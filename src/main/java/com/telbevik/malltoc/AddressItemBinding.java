/*
 * Concrete address row binding with no variables and no observed fields. mapBindings collects the
 * root and six id-matched views into a 7-slot array, and the private constructor casts them and
 * hands them to AddressItemBaseBinding. invalidateAll then queues a pass in which executeBindings
 * only clears the dirty flag and writes nothing to the views.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class AddressItemBinding extends AddressItemBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the array returned by mapBindings. Slot 0 is the root, so the
     * six ids take slots 1 to 6, and the count passed below is 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cb_check, 1);
        sViewsWithIds.put(R.id.isDefault, 2);
        sViewsWithIds.put(R.id.tv_address_tag, 3);
        sViewsWithIds.put(R.id.tv_address_detail, 4);
        sViewsWithIds.put(R.id.tv_name_tel, 5);
        sViewsWithIds.put(R.id.tv_edit, 6);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts at -1, so the binding reports pending work even before invalidateAll runs. Any
     * nonzero value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;

    public AddressItemBinding(DataBindingComponent bindingComponent,
                              View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AddressItemBinding(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order. Slot 4
        // (tv_address_detail) goes third and slot 3 (tv_address_tag) fourth, as the id map assigns
        // them.
        super(bindingComponent, root,
                0
                , (com.telbevik.malltoc.widget.IconFontSelectTextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag bit this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for every id and ignores the value, so this result never signals an unknown
        // variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are swapped out and cleared under the lock, so a change that arrives
            // during this pass sets a fresh bit. No view is written afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}

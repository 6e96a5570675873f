/*
 * Binds an EvaluateHeaderItem to the evaluate-complete header. The only bound value is the click
 * listener set on the go view. The tip view is mapped but never written here. Nothing is observed,
 * so the listener is read again only after setVariable or invalidateAll.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_header_evaluate_complete: the list adapter sets the EvaluateHeaderItem under its
 * span count (2), and the "go on" button gets the item's click listener.
 */
public class ItemHeaderEvaluateCompleteBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.evaluate_complete_tip, 1);
        sViewsWithIds.put(R.id.evaluate_complete_go, 2);
    }

    public final TextView tip;
    public final TextView go;
    private final LinearLayout rootLayout;
    private EvaluateHeaderItem item;
    private long mDirtyFlags = -1L;

    public ItemHeaderEvaluateCompleteBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, tip at 1 and go at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemHeaderEvaluateCompleteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing is registered for changes, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0);
        this.tip = (TextView) bindings[1];
        this.go = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind and 0x1 a new item; either one makes the next pass set
            // the listener.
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
        // This layout's item variable has id 2; any other id is refused with false.
        if (variableId == 2) {
            this.item = (EvaluateHeaderItem) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            requestRebind();
            return true;
        }
        return false;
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
        // After invalidateAll or setVariable the flags are nonzero, so the listener is set again;
        // a null item clears it.
        if (dirtyFlags != 0) {
            go.setOnClickListener(item != null ? item.getClickListener() : null);
        }
    }
}

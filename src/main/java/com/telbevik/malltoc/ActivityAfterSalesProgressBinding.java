/*
 * Binding for the after-sales progress layout, written as one class instead of a base and an
 * implementation. The public constructor has mapBindings fill a 5-slot array: the root in slot 0
 * and four id-mapped views in slots 1 to 4. The private constructor casts those slots into the
 * public final fields. The dirty-flag methods cycle between pending and clean without writing to
 * any view.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of activity_after_sales_progress (the progress timeline of one order item's after-sale).
 * It has no variables: the views are looked up once by id, and AfterSalesProgressActivity writes
 * into them itself.
 */
public class ActivityAfterSalesProgressBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers must match the indexes cast in the private constructor; for example,
     * R.id.rv_progress maps to 3 and is cast to RecyclerView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.rv_progress, 3);
        sViewsWithIds.put(R.id.pb_loading, 4);
    }

    public final TextView tvBack;
    public final TextView tvTitle;
    public final RecyclerView rvProgress;
    public final ProgressBar pbLoading;

    /**
     * Starts with all bits set, so the binding reports pending bindings from construction onward.
     */
    private long mDirtyFlags = -1L;

    public ActivityAfterSalesProgressBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the root slot plus the four id-mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityAfterSalesProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.tvBack = (TextView) bindings[1];
        this.tvTitle = (TextView) bindings[2];
        this.rvProgress = (RecyclerView) bindings[3];
        this.pbLoading = (ProgressBar) bindings[4];
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding after the root's own mapping tag has been cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules a pass whose only effect is to reset the flags to 0.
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and stores nothing.
        return true;
    }
}

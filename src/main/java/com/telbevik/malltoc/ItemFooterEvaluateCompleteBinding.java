/*
 * Binds a FooterEvaluateItem to the evaluate footer: a progress bar and two text views. Their
 * visibility comes from the item's observable ints, and its footer text goes into the pending
 * view. setVariable stores the item and marks it dirty. executeBindings then registers the item's
 * four observables, so a later change to any of them reaches onFieldChange. onFieldChange sets a
 * bit and returns true, which asks for another pass. Each pass re-reads all four values, whichever
 * bit was set.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_footer_evaluate_complete: the list adapter sets the FooterEvaluateItem under its
 * span count (4); its loading, content and pending visibilities and footer text are followed.
 */
public class ItemFooterEvaluateCompleteBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is the root, which
     * needs no entry.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.evaluate_footer_loading, 1);
        sViewsWithIds.put(R.id.evaluate_footer_content, 2);
        sViewsWithIds.put(R.id.evaluate_footer_pending, 3);
    }

    public final ProgressBar loading;
    public final TextView content;
    public final TextView pending;
    private final LinearLayout rootLayout;
    private FooterEvaluateItem item;
    // Bits 0x1-0x8: the item's observed fields, 0x10: the item, 0x20: full rebind
    private long mDirtyFlags = -1L;

    public ItemFooterEvaluateCompleteBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemFooterEvaluateCompleteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, one per observable registered in executeBindings with ids 0 to 3.
        super(bindingComponent, root, 4);
        this.loading = (ProgressBar) bindings[1];
        this.content = (TextView) bindings[2];
        this.pending = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's own tag before setRootTag records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the full-rebind bit alone; executeBindings does not
            // check which bit is set.
            mDirtyFlags = 0x20L;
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
        // 4 is the only variable id accepted; any other returns false so the caller knows it was
        // not handled.
        if (variableId == 4) {
            this.item = (FooterEvaluateItem) variable;
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // localFieldId is the id passed to updateRegistration, 0 to 3, so the bit set is 0x1
            // to 0x8; a change to pendingVisible (id 2) sets 0x4.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before reading, so a change that arrives during this pass sets a
            // new bit and schedules another pass.
            mDirtyFlags = 0;
        }
        FooterEvaluateItem item = this.item;
        ObservableInt loadingVisible = item != null ? item.loadingVisible : null;
        ObservableInt contentVisible = item != null ? item.contentVisible : null;
        ObservableInt pendingVisible = item != null ? item.pendingVisible : null;
        ObservableField<String> footerText = item != null ? item.footerText : null;
        // Registering each observable, or null when there is no item, replaces the listener left
        // from the previous item, so the old item's changes stop reaching this binding.
        updateRegistration(0, loadingVisible);
        updateRegistration(1, contentVisible);
        updateRegistration(2, pendingVisible);
        updateRegistration(3, footerText);
        // With no item all three views are hidden; otherwise the int is passed to setVisibility as
        // is, so it must hold a View visibility constant.
        loading.setVisibility(loadingVisible != null ? loadingVisible.get() : View.GONE);
        content.setVisibility(contentVisible != null ? contentVisible.get() : View.GONE);
        pending.setVisibility(pendingVisible != null ? pendingVisible.get() : View.GONE);
        // The footer text goes to the pending view; the content view only has its visibility set.
        pending.setText(footerText != null ? footerText.get() : null);
    }
}

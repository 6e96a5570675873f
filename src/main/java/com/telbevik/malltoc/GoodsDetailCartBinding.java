/*
 * Captures the views of a goods-detail layout that nests a goods_detail_title_bar include, and
 * keeps the nested titleBar binding in step with this one. It has no variables of its own:
 * invalidation, the pending check and executeBindings each forward to titleBar, so the nested
 * binding is refreshed whenever this binding runs. Slot 0 watches the included binding itself.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;

public class GoodsDetailCartBinding extends GoodsDetailCartBindingBase {
    /**
     * Sized to the 14 bindings; the include goes inside the view at index 1, is inflated from
     * goods_detail_title_bar and has its binding stored at index 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(14);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(1, new String[]{"goods_detail_title_bar"}, new int[]{2}, new int[]{R.layout.goods_detail_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefreshLayout, 3);
        sViewsWithIds.put(R.id.recyclerview, 4);
        sViewsWithIds.put(R.id.clAddCart, 5);
        sViewsWithIds.put(R.id.clShoppingCart, 6);
        sViewsWithIds.put(R.id.ivShoppingCart, 7);
        sViewsWithIds.put(R.id.badge, 8);
        sViewsWithIds.put(R.id.viewLine, 9);
        sViewsWithIds.put(R.id.tvAddCart, 10);
        sViewsWithIds.put(R.id.clBackToTop, 11);
        sViewsWithIds.put(R.id.tvTopArrow, 12);
        sViewsWithIds.put(R.id.tvBackToTop, 13);
    }

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public GoodsDetailCartBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14/*numBindings*/, sIncludes, sViewsWithIds));
    }

    private GoodsDetailCartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the included title bar; indexes 0 and 1 have no id entry
        // and have their tags reset below.
        super(bindingComponent, root, 1
                , (TextView) bindings[8]
                , (ConstraintLayout) bindings[5]
                , (ConstraintLayout) bindings[11]
                , (ConstraintLayout) bindings[6]
                , (Mall2cExceptionViewGroup) bindings[0]
                , (ImageView) bindings[7]
                , (RecyclerView) bindings[4]
                , (SwipeRefreshLayout) bindings[3]
                , (GoodsDetailTitleBarBinding) bindings[2]
                , (TextView) bindings[10]
                , (TextView) bindings[13]
                , (TextView) bindings[12]
                , (View) bindings[9]
        );
        this.exceptionVG.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind; the nested binding is invalidated too, so its own first
            // pass is also queued.
            mDirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in titleBar counts as pending work here, so a caller checking this binding
        // also sees updates waiting in the child.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIncludedViewModel((GoodsDetailTitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludedViewModel(GoodsDetailTitleBarBinding includeViewModel, int fieldId) {
        // Sets bit 0x1 when the included binding reports a change to all of its properties.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The flags are cleared but not examined; every call asks the title bar binding to execute
        // its bindings.
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}

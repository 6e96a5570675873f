/*
 * Binds a CouponListViewModel to a swipe-refresh list. Its items list and loadState integer are
 * observed in slots 0 and 1, and each change to them, like a new view model, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then pushes the footer state, the retry
 * trigger and the item list to the recycler view, each only when one of its bits is set.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import com.telbevik.malltoc.ui.common.mvvm.recyclerview.LoadMoreRecyclerView;
import androidx.databinding.ObservableArrayList;

public class ExceptionRecyclerBinding extends ExceptionRecyclerBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the exception group is looked up by id; the swipe layout at index 0 and the
        // recycler at index 1 are not, and their tags are reset in the constructor.
        sViewsWithIds.put(R.id.exceptionVG, 2);
    }

    // Bits 0x1-0x2: observed view model fields, 0x4: view model, 0x8: full rebind
    private long mDirtyFlags = -1L;

    public ExceptionRecyclerBinding(DataBindingComponent bindingComponent,
        View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3/*numBindings*/, sIncludes, sViewsWithIds));
    }

    private ExceptionRecyclerBinding(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Two observable slots, one for items and one for loadState.
        super(bindingComponent, root, 2
                , (Mall2cExceptionViewGroup) bindings[2]
                , (LoadMoreRecyclerView) bindings[1]
                , (SwipeRefreshLayout) bindings[0]
        );
        this.recyclerView.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 is the view-model id; any other id returns false.
        if (3 == variableId) {
            setViewModel((CouponListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(CouponListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelList((ObservableArrayList<ItemConfig>) object, fieldId);
            case 1:
                return onChangeViewModelCount((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelList(ObservableArrayList<ItemConfig> ViewModelList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCount(ObservableInt ViewModelCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and then clearing under the lock means updates that arrive during this
        // pass schedule a new one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CouponListViewModel viewModel = this.viewModel;
        ObservableArrayList<ItemConfig> viewModelList = null;
        LoadMoreTrigger loadMoreTrigger = null;
        int footerState = 0;
        ObservableInt viewModelCount = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is items (0x1), view model (0x4) and full rebind (0x8); a lone loadState change,
            // 0x2, gives 0x2 & 0xd = 0 and skips reading the list again.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    viewModelList = viewModel.items;
                }
                updateRegistration(0, viewModelList);
            }
            // 0xe pairs loadState (0x2) with the view-model and full-rebind bits; footerState
            // stays 0 when there is no view model or no state.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    viewModelCount = viewModel.loadState;
                }
                updateRegistration(1, viewModelCount);

                if (viewModelCount != null) {
                    footerState = viewModelCount.get();
                }
            }
            // retryTrigger is read only when the view model is replaced or on a full rebind, since
            // it is not observed.
            if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    loadMoreTrigger = viewModel.retryTrigger;
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ListBindings.setFooterState(this.recyclerView, footerState);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ListBindings.setLoadMoreTrigger(this.recyclerView, loadMoreTrigger);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The header and empty-view lists are passed as null here, unlike in the order list
            // binding.
            ListBindings.bindAdapter(this.recyclerView, viewModelList, false, (ObservableArrayList<ItemConfig>) null, (ObservableArrayList<ItemConfig>) null);
        }
    }
}

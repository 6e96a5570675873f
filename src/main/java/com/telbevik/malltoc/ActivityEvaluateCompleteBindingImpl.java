/*
 * Binds an OrderListViewModel to a list layout. setViewModel and changes to the four observed
 * fields each set a bit in mDirtyFlags and ask for a rebind, and executeBindings later reads and
 * clears those bits. It subscribes to the items, headers and emptyViews lists and the state
 * integer through updateRegistration slots 0 to 3, so later changes to them arrive through
 * onFieldChange. The footer state, the retry trigger and the adapter data are each pushed to the
 * recycler only when a bit they depend on is set.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import com.telbevik.malltoc.ui.common.mvvm.recyclerview.LoadMoreRecyclerView;
import androidx.databinding.ObservableArrayList;

public class ActivityEvaluateCompleteBindingImpl extends ActivityEvaluateCompleteBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Indexes 0 and 1, the root and the recycler, have no id entry here; their tags are reset in
     * the constructor after they are captured.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fl_tillebar, 2);
        sViewsWithIds.put(R.id.tv_back, 3);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 4);
        sViewsWithIds.put(R.id.exceptionVG, 5);
    }

    private final LinearLayout rootLayout;
    // Bits 0x1-0x8: observed view model fields, 0x10: view model, 0x20: full rebind
    private long mDirtyFlags = -1L;

    public ActivityEvaluateCompleteBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6/*numBindings*/, sIncludes, sViewsWithIds));
    }

    private ActivityEvaluateCompleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the count of observable slots used with updateRegistration; the casts follow the
        // base constructor's parameter order, not the array order.
        super(bindingComponent, root, 4
                , (Mall2cExceptionViewGroup) bindings[5]
                , (FrameLayout) bindings[2]
                , (LoadMoreRecyclerView) bindings[1]
                , (SwipeRefreshLayout) bindings[4]
                , (TextView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x20 alone is enough: it is part of every mask in executeBindings (0x3f,
            // 0x37, 0x38 and 0x30), so every value is applied again.
            mDirtyFlags = 0x20L;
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
        // Only id 3 is taken as the view model; any other id returns false, so the caller knows
        // the variable was not set here.
        if (3 == variableId) {
            setViewModel((OrderListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(OrderListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        // The notification and the rebind come after the flag update, so a pass they trigger sees
        // bit 0x10.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; each handler sets its bit only for
        // BR._all events and reports whether it did.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelList((ObservableArrayList<ItemConfig>) object, fieldId);
            case 1:
                return onChangeViewModelLoading((ObservableArrayList<ItemConfig>) object, fieldId);
            case 2:
                return onChangeViewModelEmpty((ObservableArrayList<ItemConfig>) object, fieldId);
            case 3:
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

    private boolean onChangeViewModelLoading(ObservableArrayList<ItemConfig> ViewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEmpty(ObservableArrayList<ItemConfig> ViewModelEmpty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCount(ObservableInt ViewModelCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that lands while views are
        // updating sets fresh bits and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderListViewModel viewModel = this.viewModel;
        ObservableArrayList<ItemConfig> viewModelList = null;
        ObservableArrayList<ItemConfig> viewModelLoading = null;
        ObservableArrayList<ItemConfig> viewModelEmpty = null;
        int footerState = 0;
        LoadMoreTrigger loadMoreTrigger = null;
        ObservableInt viewModelCount = null;

        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x37 is the list bits 0x1, 0x2 and 0x4 plus the view-model and full-rebind bits; a
            // lone state change, 0x8, gives 0x8 & 0x37 = 0 and leaves the adapter untouched.
            if ((dirtyFlags & 0x37L) != 0) {

                if (viewModel != null) {
                    viewModelList = viewModel.items;
                    viewModelEmpty = viewModel.emptyViews;
                    viewModelLoading = viewModel.headers;
                }
                // With a null view model these calls pass null, which drops any earlier
                // subscription in those slots.
                updateRegistration(0, viewModelList);
                updateRegistration(1, viewModelEmpty);
                updateRegistration(2, viewModelLoading);
            }
            // For dirtyFlags 0x8, 0x8 & 0x38 = 0x8, so only the state value is read again;
            // footerState stays 0 when there is no view model or no state field.
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    viewModelCount = viewModel.state;
                }
                updateRegistration(3, viewModelCount);

                if (viewModelCount != null) {
                    footerState = viewModelCount.get();
                }
            }
            // retryAction is not observed, so it is read again only when the view model changes or
            // on a full rebind.
            if ((dirtyFlags & 0x30L) != 0) {

                if (viewModel != null) {
                    loadMoreTrigger = viewModel.retryAction;
                }
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ListBindings.setFooterState(this.recyclerView, footerState);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            ListBindings.setLoadMoreTrigger(this.recyclerView, loadMoreTrigger);
        }
        if ((dirtyFlags & 0x37L) != 0) {
            ListBindings.bindAdapter(this.recyclerView, viewModelList, false, viewModelLoading, viewModelEmpty);
        }
    }
}
